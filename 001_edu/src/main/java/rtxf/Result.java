/*
 * Binds the XML element result to a list of program children plus a mayfail attribute. JAXB fills
 * both through the fields.
 */
package rtxf;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "program"
})
@XmlRootElement(name = "result")
public class Result {

    // Children arrive in document order; read the list through getProgram, which creates it if it
    // is still null.
    protected List<Program> program;
    // Kept as the raw attribute string; no boolean parsing happens here.
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String mayfail;

    public List<Program> getProgram() {
        if (program == null) {
            program = new ArrayList<Program>();
        }
        return this.program;
    }

    public String getMayfail() {
        return mayfail;
    }

    public void setMayfail(String value) {
        this.mayfail = value;
    }

}
