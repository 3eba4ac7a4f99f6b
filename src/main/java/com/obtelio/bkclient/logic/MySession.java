/*
 * A lazily created, process-wide key-value store kept in memory. put replaces any existing value,
 * get returns null for a missing key, remove drops one key, and cleanUpSession empties everything.
 */
package com.obtelio.bkclient.logic;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于存储session类
 * 
 * 
 */
public class MySession {
	// 单一实例
	private static MySession session;
	/**
	 * A raw HashMap, so any object can serve as a key or value, including null.
	 */
	private Map _objectContainer = new HashMap();
	
	private MySession(){
	}
	
	public static MySession getSession(){
		// The instance is created on the first call; every later call returns that same object.
		if(session == null){
			session = new MySession();
			return session;
		}
		return session;
	}
	
	// 向session中添加字段值
	public void put(Object key, Object object) {
		if(_objectContainer.get(key)!=null){
			_objectContainer.remove(key);
		}
		// Putting a null object stores a null mapping, which get then reports as null, just like
		// an absent key.
		_objectContainer.put(key, object);
	}
	
	// 取出session中字段的值
	public Object get(Object key) {
		return _objectContainer.get(key);
	}
	
	// 清空session值
	public void cleanUpSession() {
		_objectContainer.clear();
	}
	// 删除某个标签
	public void remove(Object key){
		_objectContainer.remove(key);
	}
}
