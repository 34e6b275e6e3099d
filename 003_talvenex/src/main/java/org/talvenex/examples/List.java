/*
 * Singly linked list node whose toString joins values from this node to the end with commas,
 * recursing through next.
 */
package org.talvenex.examples;

public class List<ValueType>
{
	public ValueType value;
	public List<ValueType> next;
	
	public List(ValueType value) {
		this.value = value;
	}
	
	public List(ValueType value, List<ValueType> next) {
		this(value);
		this.next = next;
	}
	
	public String toString() {
		String str = value.toString();
		
		if (next != null) {
			str += ", " + next.toString();
		}
		
		return str;
	}
}
