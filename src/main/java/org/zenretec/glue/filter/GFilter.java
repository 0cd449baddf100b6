/*
 * One processing step: it reads its input from the request and writes its result to the response.
 */
package org.zenretec.glue.filter;

public interface GFilter {
	void doFilter(GRequest request,GResponse response,GFilter chain);
}
