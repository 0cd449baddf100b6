/*
 * Reference-object type whose clone builds a fresh GFloor through the no-argument constructor
 * rather than copying state from this instance.
 */
package org.zenretec.glue.smartlaytout.categoryimpl;

import java.util.logging.Logger;

import org.zenretec.glue.smartlaytout.ReferenceObject;

public class GFloor extends ReferenceObject {
	private Logger log = Logger.getLogger("Wall-log");

	@Override
	protected GFloor clone()
			throws CloneNotSupportedException {
		return new GFloor();
	}

}
