/*
 * Binds the empty XML element stmtref, whose two optional attributes, after and before, are kept
 * as raw strings. ExtractBlock collects these in order. JAXB reads and writes the fields directly.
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
@XmlRootElement(name = "stmtref")
public class Stmtref {

    /**
     * Neither attribute is parsed or checked here, and each stays null when absent.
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
