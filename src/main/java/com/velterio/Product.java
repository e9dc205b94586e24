/*
 * Plain holder for six product string fields, each with a matching setter and getter and no
 * checks, so every field stays null until its setter runs.
 */
package com.velterio;

public class Product {
	/**
	 * The fields are package-private, so code in this package can also read them directly.
	 */
	String pid;
	String thumb;
	String name;
	String descr;
	String manu;
	String ret;

	public void set_pid(String pid) {
		this.pid=pid;
	}

	public void set_thumb(String thumb) {
		this.thumb=thumb;
		
	}

	public void set_name(String name) {
		this.name=name;
		
	}

	public void set_descr(String descr) {
		this.descr=descr;
		
	}

	public void set_manu(String manu) {
		this.manu=manu;
		
	}

	public void set_ret(String ret) {
		this.ret=ret;
		
	}

	public String get_pid() {

		return pid;
	}

	public String get_thumb() {
		
		return thumb;
	}

	public String get_ret() {
		
		return ret;
	}

	public String get_manu() {
		
		return manu;
	}

	public String get_name() {
		
		return name;
	}

	public String get_descr() {
		
		return descr;
	}

}
