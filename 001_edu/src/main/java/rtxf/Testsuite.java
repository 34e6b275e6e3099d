/*
 * Binds the XML element testsuite to a name attribute and a list of testcase children, each
 * unmarshalled into a Testcase in document order.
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
    "testcase"
})
@XmlRootElement(name = "testsuite")
public class Testsuite {

    // It may still be null after unmarshalling, so read it through getTestcase, which creates it
    // on demand.
    protected List<Testcase> testcase;
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String name;

    // Returns the live list, so adding to it changes what gets marshalled; there is no setter.
    public List<Testcase> getTestcase() {
        if (testcase == null) {
            testcase = new ArrayList<Testcase>();
        }
        return this.testcase;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
