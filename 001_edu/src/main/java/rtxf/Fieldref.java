/*
 * Binds the empty XML element fieldref, which names a target through two string attributes, host
 * and name. JAXB accesses the fields directly, and the accessors serve Java callers.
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
@XmlRootElement(name = "fieldref")
public class Fieldref {

    /**
     * Both attributes are optional strings whose format is not checked here, and each stays null
     * when missing.
     */
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String host;
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String name;

    public String getHost() {
        return host;
    }

    public void setHost(String value) {
        this.host = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
