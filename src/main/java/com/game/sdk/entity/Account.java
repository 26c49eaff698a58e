package com.game.sdk.entity;

/**
 * Name and uid of the last logged-in account. The login dialog writes it as JSON and CommonUtil
 * reads it back.
 */
public class Account {

	private String name;
	private String uid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
