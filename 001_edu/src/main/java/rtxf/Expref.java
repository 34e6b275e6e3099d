/*
 * Binds the empty XML element expref, whose two optional attributes, after and before, are kept as
 * raw strings. JAXB reads and writes the fields directly, so the accessors serve Java callers.
 */
package rtxf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "expref")
public class Expref {

    /**
     * Each attribute is parsed as nothing more than text, and the field stays null when the
     * attribute is absent.
     */
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String after;
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String before;

    public String getAfter() {
        return after;
    }

    public void setAfter(String value) {
        this.after = value;
    }

    public String getBefore() {
        return before;
    }

    public void setBefore(String value) {
        this.before = value;
    }

}
