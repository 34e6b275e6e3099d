/*
 * Registers this package's bound element classes with JAXB through @XmlRegistry, one factory
 * method each. A context built for the package can then find these classes and create instances
 * while unmarshalling. Each method returns a new instance made by the class's no-argument
 * constructor. Java code can call the same methods to build objects before marshalling.
 */
package rtxf;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    /**
     * A public no-argument constructor lets JAXB instantiate the registry itself.
     */
    public ObjectFactory() {
    }

    /**
     * Each call returns a distinct object; nothing is cached or shared between calls.
     */
    public Fieldref createFieldref() {
        return new Fieldref();
    }

    public Bodydecl createBodydecl() {
        return new Bodydecl();
    }

    public Program createProgram() {
        return new Program();
    }

    public Rename createRename() {
        return new Rename();
    }

    public Testcase createTestcase() {
        return new Testcase();
    }

    public Stmtref createStmtref() {
        return new Stmtref();
    }

    public Refactoring createRefactoring() {
        return new Refactoring();
    }

    public ExtractClass createExtractClass() {
        return new ExtractClass();
    }

    public Methodref createMethodref() {
        return new Methodref();
    }

    public Typedecl createTypedecl() {
        return new Typedecl();
    }

    public Stmt createStmt() {
        return new Stmt();
    }

    public Expref createExpref() {
        return new Expref();
    }

    public ExtractBlock createExtractBlock() {
        return new ExtractBlock();
    }

    public Result createResult() {
        return new Result();
    }

    public Testsuite createTestsuite() {
        return new Testsuite();
    }

    public ExtractConstant createExtractConstant() {
        return new ExtractConstant();
    }

    public Tempref createTempref() {
        return new Tempref();
    }

    public Typeref createTyperef() {
        return new Typeref();
    }

    public Pkgref createPkgref() {
        return new Pkgref();
    }

    public Cu createCu() {
        return new Cu();
    }

}
