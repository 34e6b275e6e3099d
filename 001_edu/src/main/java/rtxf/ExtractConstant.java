/*
 * Binds the XML element extract_constant to an optional expref child plus a name attribute. JAXB
 * reads and writes both through the fields.
 */
package rtxf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "expref"
})
@XmlRootElement(name = "extract_constant")
public class ExtractConstant {

    // It has no annotation, so it maps to a child element named expref; it is null when that child
    // is absent.
    protected Expref expref;
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String name;

    public Expref getExpref() {
        return expref;
    }

    public void setExpref(Expref value) {
        this.expref = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
