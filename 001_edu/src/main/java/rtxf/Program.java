/*
 * JAXB binding of a program element whose children can be any mix of the four element kinds, held
 * in one list of plain objects. Unmarshalling fills the list in document order. Marshalling writes
 * each entry back under the element name of its class, in list order, so callers must cast entries
 * by type.
 */
package rtxf;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A program written as any mix of cu, typedecl, bodydecl and stmt elements. Used as the input of a
 * testcase and as each expected output of a result.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "program")
public class Program {

    // Items bind through the root elements declared on Cu, Typedecl, Bodydecl and Stmt, so each
    // entry is an instance of one of those four classes, kept in document order.
    @XmlElementRefs({
        @XmlElementRef(name = "cu", type = Cu.class),
        @XmlElementRef(name = "typedecl", type = Typedecl.class),
        @XmlElementRef(name = "bodydecl", type = Bodydecl.class),
        @XmlElementRef(name = "stmt", type = Stmt.class)
    })
    protected List<Object> content;

    // Returns the live list, created empty on first call; with no setter, callers add to it
    // directly.
    public List<Object> getContent() {
        // The null check means an object built with no content still returns a list it can be
        // filled through, never null.
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
    }

}
