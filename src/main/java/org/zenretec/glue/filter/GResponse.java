/*
 * Holds a filter's typed result, which any step can replace, together with a growing list of info
 * messages.
 */
package org.zenretec.glue.filter;

import java.util.ArrayList;
import java.util.List;

/***
 *	</p> 应答操作
 */
public class GResponse<T> {
	protected T m_response = null;
	protected List<String> Infos = new ArrayList<String>();
	
	public GResponse(T response){
		this.m_response = response;
	}
	public void setResponse(T response){
		this.m_response = response;
	}
	public T getResponse(){
		return m_response;
	}
	/** 
	* 添加信息
	*/
	public void addInfo(String info){
		Infos.add(info);
	}
	
	/** 
	* 获取所有相关信息 
	*/
	public List<String> getInfo(){
		// Returns the internal list itself, so changes made by callers show up here.
		return Infos;
	}
}
