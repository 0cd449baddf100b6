/*
 * Placement contract: compute furniture from a resource and list reference class names.
 */
package org.zenretec.glue.newsmartlaytout;

public interface Calculate {
	public CalculateResult calculate(CalculateResource resource);
	public String[] getRefClazzs();
}
