/*
 * Checked exception carrying a map of GWork.JobRet results keyed by string. getRetobjs returns the
 * same map reference it was given.
 */
package org.zenretec.glue.open;

import java.util.Map;

public class UploadException extends Exception {

	private static final long serialVersionUID = 1L;
	private Map<String, GWork.JobRet> rets;

	public UploadException(Map<String, GWork.JobRet> rets) {
		this.rets = rets;
	}

	public Map<String, GWork.JobRet> getRetobjs() {
		return rets;
	}
}// --------UploadException.java [end]
