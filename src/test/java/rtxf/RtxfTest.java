/*
 * Tests JAXB-bound classes for an XML format that describes refactoring test suites. A testsuite
 * holds testcases; each testcase has a refactoring, a starting program and expected result
 * programs. One JAXBContext is built from ObjectFactory before the tests run. read and write go
 * through a fresh unmarshaller and marshaller each time. The tests check parsed content, a full
 * round trip through marshalling, list handling for attributes and mixed children, and the null or
 * empty values that absent parts give.
 */
package rtxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.junit.BeforeClass;
import org.junit.Test;

public class RtxfTest {

    /**
     * The suite holds two testcases. t1 has a comment and a rename over two cu items. t2 has no
     * comment and an extract_class over typedecl and stmt items. Attributes use single quotes.
     */
    private static final String SUITE = "<testsuite name='suite1'>"
            + "<testcase name='t1' comment='rename a type'>"
            + "<refactoring><rename newname='B'><typeref name='p.A'/></rename></refactoring>"
            + "<program><cu>class A {}</cu><cu>class C { A a; }</cu></program>"
            + "<result mayfail='no'><program><cu>class B {}</cu></program></result>"
            + "</testcase>"
            + "<testcase name='t2'>"
            + "<refactoring><extract_class classname='P' fieldname='p' fields='a b'"
            + " encapsulate='true' toplevel='false'><typeref name='Q'/></extract_class></refactoring>"
            + "<program><typedecl>class Q { int a, b; }</typedecl><stmt>q.a = 1;</stmt></program>"
            + "<result mayfail='yes'><program><stmt>q.p.a = 1;</stmt></program></result>"
            + "</testcase>"
            + "</testsuite>";

    private static JAXBContext context;

    @BeforeClass
    public static void createContext() throws JAXBException {
        // Building from ObjectFactory registers the element classes, so any of them (testcase,
        // program, extract_block and so on) can be unmarshalled as a root.
        context = JAXBContext.newInstance(ObjectFactory.class);
    }

    private static Object read(String xml) throws JAXBException {
        // The tests cast the result straight to the bound class, which relies on each root element
        // unmarshalling to its class rather than to a JAXBElement wrapper.
        return context.createUnmarshaller().unmarshal(new StringReader(xml));
    }

    private static String write(Object o) throws JAXBException {
        StringWriter out = new StringWriter();
        context.createMarshaller().marshal(o, out);
        return out.toString();
    }

    /**
     * text tags each program item with its kind, so order and kind are compared together. Anything
     * that is not a Cu, Typedecl or Bodydecl is cast to Stmt, so another type would throw
     * ClassCastException.
     */
    private static String text(Object item) {
        if (item instanceof Cu) {
            return "cu:" + ((Cu) item).getContent();
        }
        if (item instanceof Typedecl) {
            return "typedecl:" + ((Typedecl) item).getContent();
        }
        if (item instanceof Bodydecl) {
            return "bodydecl:" + ((Bodydecl) item).getContent();
        }
        return "stmt:" + ((Stmt) item).getContent();
    }

    private static void assertProgram(Program p, String... items) {
        // The size is checked first so that extra trailing items also fail.
        assertEquals(items.length, p.getContent().size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], text(p.getContent().get(i)));
        }
    }

    private static void assertSuite(Testsuite s) {
        assertEquals("suite1", s.getName());
        assertEquals(2, s.getTestcase().size());

        Testcase t1 = s.getTestcase().get(0);
        assertEquals("t1", t1.getName());
        assertEquals("rename a type", t1.getComment());
        Refactoring r1 = t1.getRefactoring();
        // Only the refactoring kind that is present is non-null; the other kinds stay null.
        assertNull(r1.getExtractClass());
        assertNull(r1.getExtractBlock());
        assertNull(r1.getExtractConstant());
        assertEquals("B", r1.getRename().getNewname());
        assertEquals("p.A", r1.getRename().getTyperef().getName());
        assertProgram(t1.getProgram(), "cu:class A {}", "cu:class C { A a; }");
        // mayfail is kept as the string "no" or "yes".
        assertEquals("no", t1.getResult().getMayfail());
        assertEquals(1, t1.getResult().getProgram().size());
        assertProgram(t1.getResult().getProgram().get(0), "cu:class B {}");

        Testcase t2 = s.getTestcase().get(1);
        assertEquals("t2", t2.getName());
        // A missing comment attribute reads as null.
        assertNull(t2.getComment());
        Refactoring r2 = t2.getRefactoring();
        assertNull(r2.getRename());
        ExtractClass ec = r2.getExtractClass();
        assertEquals("P", ec.getClassname());
        assertEquals("p", ec.getFieldname());
        // The space-separated fields attribute becomes a list of names.
        assertEquals(Arrays.asList("a", "b"), ec.getFields());
        // encapsulate and toplevel are kept as strings, not booleans.
        assertEquals("true", ec.getEncapsulate());
        assertEquals("false", ec.getToplevel());
        assertEquals("Q", ec.getTyperef().getName());
        assertProgram(t2.getProgram(), "typedecl:class Q { int a, b; }", "stmt:q.a = 1;");
        assertEquals("yes", t2.getResult().getMayfail());
        assertEquals(1, t2.getResult().getProgram().size());
        assertProgram(t2.getResult().getProgram().get(0), "stmt:q.p.a = 1;");
    }

    @Test
    public void readsWholeSuiteAndWritesItBack() throws JAXBException {
        Testsuite suite = (Testsuite) read(SUITE);
        assertSuite(suite);
        // Running the same assertions on the re-read output shows that marshalling loses none of
        // the content.
        assertSuite((Testsuite) read(write(suite)));
    }

    @Test
    public void extractClassFieldsAreNmtokens() throws JAXBException {
        // Spaces, a newline and a tab all act as separators, and leading or trailing whitespace is
        // dropped.
        ExtractClass spaced = (ExtractClass) read("<extract_class fields='  x \n y\tz '/>");
        assertEquals(Arrays.asList("x", "y", "z"), spaced.getFields());

        ExtractClass built = new ExtractClass();
        // getFields returns the live list, so adding to it sets what is written.
        built.getFields().addAll(Arrays.asList("a", "b"));
        // The list is written back joined by single spaces. The marshaller uses double quotes.
        assertTrue(write(built).contains("fields=\"a b\""));
    }

    @Test
    public void listsKeepDocumentOrder() throws JAXBException {
        // Each stmtref may carry after, before or both. The block is written and read back before
        // the checks.
        ExtractBlock block = (ExtractBlock) read("<extract_block>"
                + "<stmtref after='1' before='2'/><stmtref after='3'/><stmtref before='9'/>"
                + "</extract_block>");
        List<Stmtref> refs = ((ExtractBlock) read(write(block))).getContent();
        assertEquals(3, refs.size());
        assertEquals("1", refs.get(0).getAfter());
        assertEquals("2", refs.get(0).getBefore());
        assertEquals("3", refs.get(1).getAfter());
        // An attribute left out stays null after the round trip.
        assertNull(refs.get(1).getBefore());
        assertNull(refs.get(2).getAfter());
        assertEquals("9", refs.get(2).getBefore());

        // The kinds of program item are interleaved, and their order must survive the round trip
        // across kinds.
        Program p = (Program) read("<program><stmt>s1</stmt><bodydecl>int f;</bodydecl>"
                + "<cu>class X {}</cu><stmt>s2</stmt></program>");
        assertProgram((Program) read(write(p)),
                "stmt:s1", "bodydecl:int f;", "cu:class X {}", "stmt:s2");
    }

    @Test
    public void absentPartsAreNullOrEmpty() throws JAXBException {
        // An empty testcase has null children and a null name.
        Testcase t = (Testcase) read("<testcase/>");
        assertNull(t.getRefactoring());
        assertNull(t.getProgram());
        assertNull(t.getResult());
        assertNull(t.getName());

        Refactoring r = (Refactoring) read("<refactoring><rename/></refactoring>");
        assertNull(r.getExtractClass());
        assertNull(r.getExtractBlock());
        assertNull(r.getExtractConstant());
        assertNull(r.getRename().getTyperef());
        assertNull(r.getRename().getNewname());

        assertNull(((ExtractConstant) read("<extract_constant/>")).getExpref());
        // List-valued parts read as empty lists, not null, when absent.
        assertTrue(((ExtractClass) read("<extract_class/>")).getFields().isEmpty());
        assertTrue(((ExtractBlock) read("<extract_block/>")).getContent().isEmpty());
        assertTrue(((Program) read("<program/>")).getContent().isEmpty());
        assertTrue(((Result) read("<result/>")).getProgram().isEmpty());
        assertTrue(((Testsuite) read("<testsuite/>")).getTestcase().isEmpty());
    }
}
