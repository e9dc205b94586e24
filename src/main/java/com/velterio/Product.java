package com.velterio;

public class Product {
	String pid;
	String thumb;
	String name;
	String descr;
	String manu;
	String ret;

	public void set_pid(String string) {
		this.pid=string;
	}

	public void set_thumb(String optString) {
		this.thumb=optString;
		
	}

	public void set_name(String optString) {
		this.name=optString;
		
	}

	public void set_descr(String optString) {
		this.descr=optString;
		
	}

	public void set_manu(String optString) {
		this.manu=optString;
		
	}

	public void set_ret(String optString) {
		this.ret=optString;
		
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
