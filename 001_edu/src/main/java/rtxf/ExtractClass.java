/*
 * Binds the XML element extract_class to an optional typeref child and five attributes. All
 * attributes are plain strings except fields, which turns one whitespace-separated attribute into
 * a list. JAXB fills the fields directly when unmarshalling, and the accessors let Java callers
 * read or change them afterwards.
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
    "typeref"
})
@XmlRootElement(name = "extract_class")
public class ExtractClass {

    // It has no annotation, so under field access it maps to a child element named typeref; it is
    // null when that child is missing.
    protected Typeref typeref;
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String classname;
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String fieldname;
    // NMTOKENS splits one attribute value on whitespace, so fields="a b" gives a two-entry list
    // holding a and b.
    @XmlAttribute
    @XmlSchemaType(name = "NMTOKENS")
    protected List<String> fields;
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String encapsulate;
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String toplevel;

    public Typeref getTyperef() {
        return typeref;
    }

    public void setTyperef(Typeref value) {
        this.typeref = value;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String value) {
        this.classname = value;
    }

    public String getFieldname() {
        return fieldname;
    }

    public void setFieldname(String value) {
        this.fieldname = value;
    }

    // Created lazily and returned live, with no setter, so callers edit the list in place.
    public List<String> getFields() {
        if (fields == null) {
            fields = new ArrayList<String>();
        }
        return this.fields;
    }

    public String getEncapsulate() {
        return encapsulate;
    }

    public void setEncapsulate(String value) {
        this.encapsulate = value;
    }

    public String getToplevel() {
        return toplevel;
    }

    public void setToplevel(String value) {
        this.toplevel = value;
    }

}
