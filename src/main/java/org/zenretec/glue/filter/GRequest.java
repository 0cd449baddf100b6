/*
 * Holds the one typed value that a filter reads as its input.
 */
package org.zenretec.glue.filter;

public class GRequest<T> {
	protected T m_paramter = null;
	
	public GRequest(T paramter){
		this.m_paramter = paramter;
	}
	public T getParameter(){
		return m_paramter;
	}
}
