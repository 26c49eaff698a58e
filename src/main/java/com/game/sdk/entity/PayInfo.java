/*
 * Order details a game passes in for payment: player and role identity, the game's own order
 * number, a fee, an extra field, a version and an app-store id, all as strings.
 */
package com.game.sdk.entity;

public class PayInfo {

	private String uid;
	private String server_id;
	private String server_name;
	private String role_id;
	private String role_name;
	private String role_level;
	/**
	 * The game's own order number; the pay page test expects it to arrive unchanged as the
	 * cp_order_num intent extra.
	 */
	private String cp_order_num;
	/**
	 * Kept as text. In the pay test a fee of "600" shows up as amount=6.00 in the params sent to
	 * make_param, while the own-pay page URL carries total_fee=600 as given.
	 */
	private String total_fee;
	private String ext;
	private String version;
	private String appstore_id;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getServer_id() {
		return server_id;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public String getServer_name() {
		return server_name;
	}

	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public String getRole_level() {
		return role_level;
	}

	public void setRole_level(String role_level) {
		this.role_level = role_level;
	}

	public String getCp_order_num() {
		return cp_order_num;
	}

	public void setCp_order_num(String cp_order_num) {
		this.cp_order_num = cp_order_num;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAppstore_id() {
		return appstore_id;
	}

	public void setAppstore_id(String appstore_id) {
		this.appstore_id = appstore_id;
	}
}
