/*
 * Binds the XML element rename to up to five optional reference children, one per kind of target,
 * plus a newname attribute. Under field access, each reference field maps to a child element with
 * the same name. On marshalling, propOrder writes them in the order pkgref, typeref, methodref,
 * fieldref, tempref. Nothing here checks how many of the five are set, and any absent child stays
 * null.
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
    "pkgref",
    "typeref",
    "methodref",
    "fieldref",
    "tempref"
})
@XmlRootElement(name = "rename")
public class Rename {

    protected Pkgref pkgref;
    protected Typeref typeref;
    protected Methodref methodref;
    protected Fieldref fieldref;
    protected Tempref tempref;
    // The replacement name is held as an unchecked string and is null if the attribute is absent.
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String newname;

    public Pkgref getPkgref() {
        return pkgref;
    }

    public void setPkgref(Pkgref value) {
        this.pkgref = value;
    }

    public Typeref getTyperef() {
        return typeref;
    }

    public void setTyperef(Typeref value) {
        this.typeref = value;
    }

    public Methodref getMethodref() {
        return methodref;
    }

    public void setMethodref(Methodref value) {
        this.methodref = value;
    }

    public Fieldref getFieldref() {
        return fieldref;
    }

    public void setFieldref(Fieldref value) {
        this.fieldref = value;
    }

    public Tempref getTempref() {
        return tempref;
    }

    public void setTempref(Tempref value) {
        this.tempref = value;
    }

    public String getNewname() {
        return newname;
    }

    public void setNewname(String value) {
        this.newname = value;
    }

}
