/*
 * Binds the empty XML element methodref, which names a target through two string attributes, host
 * and signature. JAXB accesses the fields directly, and the accessors serve Java callers.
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
@XmlRootElement(name = "methodref")
public class Methodref {

    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String host;
    /**
     * The signature is kept as one string that nothing here parses; like host, it stays null when
     * the attribute is absent.
     */
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String signature;

    public String getHost() {
        return host;
    }

    public void setHost(String value) {
        this.host = value;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String value) {
        this.signature = value;
    }

}
