/*
 * Pairs the placed piece a calculation works on with the shared references; both are plain mutable
 * fields.
 */
package org.zenretec.glue.newsmartlaytout;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;

public class CalculateResource {
	HomePieceOfFurniture resource;
	CalculateReferences references;
	
	/**
	 * Either argument may be null; bianji reads both without checking.
	 */
	public CalculateResource(HomePieceOfFurniture resource, CalculateReferences references){
		this.resource = resource;
		this.references = references;
	}
	
	public HomePieceOfFurniture getResource() {
		return resource;
	}
	public void setResource(HomePieceOfFurniture resource) {
		this.resource = resource;
	}
	public CalculateReferences getReferences() {
		return references;
	}
	public void setReferences(CalculateReferences references) {
		this.references = references;
	}
}
