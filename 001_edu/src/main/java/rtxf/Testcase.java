/*
 * Binds the XML element testcase to three child elements, refactoring, program and result, written
 * in that order as propOrder fixes, plus optional name and comment attributes. JAXB sets the
 * fields directly, and the accessors let Java callers read or replace them. The required flags
 * shape the schema JAXB describes but do not by themselves make unmarshalling reject a document
 * missing a child; in that case the field stays null.
 */
package rtxf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "refactoring",
    "program",
    "result"
})
@XmlRootElement(name = "testcase")
public class Testcase {

    @XmlElement(required = true)
    protected Refactoring refactoring;
    @XmlElement(required = true)
    protected Program program;
    @XmlElement(required = true)
    protected Result result;
    // Both attributes are optional strings and are null when absent.
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String comment;

    public Refactoring getRefactoring() {
        return refactoring;
    }

    public void setRefactoring(Refactoring value) {
        this.refactoring = value;
    }

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program value) {
        this.program = value;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        this.result = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String value) {
        this.comment = value;
    }

}
