package org.talvenex;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/**
 * A generator that generates objects of a user-specified type at runtime, allowing the user to specify which fields
 * of the class to set using which generators.
 * 
 * @param <ValueType>
 *            The class of values produced by the generator.
 */
public class RuntimeGenerator<ValueType> extends CompositeGenerator<ValueType>
{
	private Class<? extends ValueType> classDef;

	private Hashtable<Field, IGenerator> fieldGenerators = new Hashtable<Field, IGenerator>();
	private Hashtable<Method, IGenerator> setterGenerators = new Hashtable<Method, IGenerator>();

	/**
	 * Creates a new RuntimeGenerator that will generate values of a specified class.
	 * 
	 * @param classDef
	 *            The class which this generator will construct.
	 */
	public RuntimeGenerator(Class<? extends ValueType> classDef) {
		this.classDef = classDef;
	}

	/**
	 * Sets an object that will populate the named field or setter method.
	 * 
	 * @param fieldOrPropertyName
	 *            The name of the field or setter method to populate.
	 * @param generator
	 *            The generator to provide the items to populate it.
	 */
	@SuppressWarnings("unchecked")
	public void setGenerator(String fieldOrPropertyName, IGenerator generator) throws SecurityException,
	                                                                                  NoSuchFieldException {
		// Only the first character is capitalised, so "count" maps to "setCount". An empty name
		// throws StringIndexOutOfBoundsException from charAt.
		String setterName = "set" + Character.toUpperCase(fieldOrPropertyName.charAt(0)) +
		                    fieldOrPropertyName.substring(1, fieldOrPropertyName.length());
		// A public one-argument setter wins over a field of the same name. With overloads, the
		// first match in getMethods order is used. Registering the same name again replaces its
		// generator.
		for (Method method : classDef.getMethods()) {
			if (method.getName().equals(setterName) && method.getParameterTypes().length == 1) {
				setterGenerators.put(method, generator);
				return;
			}
		}

		// Only public fields are found; otherwise NoSuchFieldException reaches the caller.
		Field field = classDef.getField(fieldOrPropertyName);
		fieldGenerators.put(field, generator);
	}

	/**
	 * Generate an iteration link for this generator.
	 * 
	 * @return The iteration link for this generator.
	 */
	@Override
	protected IIterationLink getInitializedIterator() {
		// A combinatoric link yields every combination of the field and setter values.
		LinkCreator creator = new LinkCreator(new CombinatoricLink());

		for (IGenerator generator : fieldGenerators.values()) {
			creator.add(generator);
		}

		for (IGenerator generator : setterGenerators.values()) {
			creator.add(generator);
		}

		return creator.getLink();
	}

	/**
	 * The value of the generator's current item.
	 * 
	 * @return The current item.
	 * @throws GenerationException
	 *             If an error occurs instantiating the object.
	 */
	@Override
	protected ValueType generateCurrent() {
		try {
			// Needs an accessible no-argument constructor. Fields are set before setters, so a
			// setter may overwrite a field's value.
			ValueType newObject = classDef.newInstance();
			for (Field field : fieldGenerators.keySet()) {
				field.set(newObject, fieldGenerators.get(field).current());
			}

			for (Method method : setterGenerators.keySet()) {
				method.invoke(newObject, setterGenerators.get(method).current());
			}

			return newObject;
		} catch (InstantiationException e) {
			throw new GenerationException(e);
		} catch (IllegalAccessException e) {
			throw new GenerationException(e);
		} catch (SecurityException e) {
			throw new GenerationException(e);
		} catch (IllegalArgumentException e) {
			throw new GenerationException(e);
		} catch (InvocationTargetException e) {
			// Unwrapped so the setter's own exception is reported.
			throw new GenerationException(e.getCause());
		}
	}
}
