/*
 * JAXB binding of a refactoring element with at most one child of each of four kinds. Which kind
 * is present shows only by which getter returns non-null. Marshalling writes whatever fields are
 * set, in propOrder.
 */
package rtxf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the one refactoring a testcase applies, one optional child per kind. propOrder fixes the
 * output sequence; each field is null when its element is absent, and nothing here checks that
 * exactly one is set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "rename",
    "extractClass",
    "extractBlock",
    "extractConstant"
})
@XmlRootElement(name = "refactoring")
public class Refactoring {

    // Carries no annotation, so under FIELD access it binds to an element named rename after the
    // field, which already matches.
    protected Rename rename;
    // The element names contain underscores, so they are given here; without a name these fields
    // would bind to elements named after the fields.
    @XmlElement(name = "extract_class")
    protected ExtractClass extractClass;
    @XmlElement(name = "extract_block")
    protected ExtractBlock extractBlock;
    @XmlElement(name = "extract_constant")
    protected ExtractConstant extractConstant;

    public Rename getRename() {
        return rename;
    }

    // No setter clears the other kinds. Setting two of them makes both marshal, in propOrder, one
    // after the other.
    public void setRename(Rename value) {
        this.rename = value;
    }

    public ExtractClass getExtractClass() {
        return extractClass;
    }

    public void setExtractClass(ExtractClass value) {
        this.extractClass = value;
    }

    public ExtractBlock getExtractBlock() {
        return extractBlock;
    }

    public void setExtractBlock(ExtractBlock value) {
        this.extractBlock = value;
    }

    public ExtractConstant getExtractConstant() {
        return extractConstant;
    }

    public void setExtractConstant(ExtractConstant value) {
        this.extractConstant = value;
    }

}
