/*
 * Binds the XML element extract_block to an ordered list of stmtref children, each unmarshalled
 * into a Stmtref.
 */
package rtxf;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "extract_block")
public class ExtractBlock {

    // Children are matched by the stmtref root element name, and the list keeps document order.
    @XmlElementRef(name = "stmtref", type = Stmtref.class)
    protected List<Stmtref> content;

    // Creates the list on first call and returns it live, so callers add entries in place; there
    // is no setter.
    public List<Stmtref> getContent() {
        if (content == null) {
            content = new ArrayList<Stmtref>();
        }
        return this.content;
    }

}
