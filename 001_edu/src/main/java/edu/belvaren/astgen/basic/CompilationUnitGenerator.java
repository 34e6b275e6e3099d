/*
 * Builds CompilationUnit nodes from a package-declaration generator and an ordered list of
 * type-declaration generators, all linked in one CombinatoricLink. generateCurrent sets the
 * package only when the package generator's current value is non-null. It then appends one type
 * per registered generator, in the order the generators were added.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.ASTNodeLiteral;

import java.util.ArrayList;

import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.talvenex.IGenerator;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class CompilationUnitGenerator extends ASTNodeGeneratorBase<CompilationUnit> {
	private ASTNodeGeneratorBase<PackageDeclaration> _packageGen;
	private ArrayList<IGenerator<? extends AbstractTypeDeclaration>> _typeGenList;

	public CompilationUnitGenerator() {
		// Wraps a null PackageDeclaration, so units from this constructor carry no package
		// declaration.
		this(new ASTNodeLiteral<PackageDeclaration>(null));
	}

	public CompilationUnitGenerator(ASTNodeGeneratorBase<PackageDeclaration> packageGen) {
		this._typeGenList = new ArrayList<>();
		this._packageGen = packageGen;
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		LinkCreator iterator = new LinkCreator(new CombinatoricLink());
		// The package generator is the first link entry, ahead of the type generators, which
		// follow in the order they were added.
		iterator.add(this._packageGen);

		for (IGenerator<? extends AbstractTypeDeclaration> gen : this._typeGenList) {
			iterator.add(gen);
		}

		return iterator.getLink();
	}

	public void setPackageNameGenerator(ASTNodeGeneratorBase<PackageDeclaration> packageGen) {
		this._packageGen = packageGen;
	}

	/**
	 * A generator added after getInitializedIterator has run still contributes a type in
	 * generateCurrent but is not part of that link.
	 */
	public <DeclarationType extends AbstractTypeDeclaration> void addDeclarationGenerator(IGenerator<DeclarationType> gen) {
		this._typeGenList.add(gen);
	}

	@Override
	protected CompilationUnit generateCurrent() {
		CompilationUnit compilationUnit = super.getAST().newCompilationUnit();

		PackageDeclaration packageDeclaration = this._packageGen.current();

		if (packageDeclaration != null) {
			compilationUnit.setPackage(packageDeclaration);
		}

		for (IGenerator<? extends AbstractTypeDeclaration> typeGen : this._typeGenList) {
			compilationUnit.types().add(typeGen.current());
		}

		return compilationUnit;
	}

}
