/*
 * Holds one row of a card account statement and maps server JSON replies into lists of such rows.
 * Each parser reads the "list" array of a top-level object and copies its positional keys filed1,
 * filed2 and onward into different fields depending on the record kind, leaving the other fields
 * null. Three of them first check hasData and return an empty list when it is 0. On a JSON error
 * most return null, while billRecharge returns the input string itself.
 */
package com.beldetec.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmkBill {
	private String date;
	private String Description;
	private String pay;
	private String balance;
	private String state;
	private String prePay;
	private String busName;
	private String cardNum;
	private String busState;
	private String address;
	private String recharge;
	
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getPay() {
		return pay;
	}
	public void setPay(String pay) {
		this.pay = pay;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getPrePay() {
		return prePay;
	}
	public void setPrePay(String prePay) {
		this.prePay = prePay;
	}
	
	public String getBusName() {
		return busName;
	}
	public void setBusName(String busName) {
		this.busName = busName;
	}
	public String getCardNum() {
		return cardNum;
	}
	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	public String getBusState() {
		return busState;
	}
	public void setBusState(String busState) {
		this.busState = busState;
	}
	
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	
	public String getRecharge() {
		return recharge;
	}
	public void setRecharge(String recharge) {
		this.recharge = recharge;
	}
	/**
	 * smk账户应用缴费
	 */
	
	public static List<SmkBill> billResule(String json){
		// Maps filed1 to filed4 to date, description, pay and balance; filed5 is optional and
		// becomes an empty state when absent, while a missing earlier key makes the call return
		// null.
		List<SmkBill> list = new ArrayList<SmkBill>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject obj = jsonArray.getJSONObject(i);
				SmkBill bill = new SmkBill();
				// get(...).toString() turns any JSON value into text, so a numeric date is
				// accepted.
				bill.setDate(obj.get("filed1").toString());
				bill.setDescription(obj.getString("filed2").toString());
				bill.setPay(obj.getString("filed3").toString());
				bill.setBalance(obj.getString("filed4").toString());
				bill.setState(obj.has("filed5")?obj.getString("filed5"):"");
				list.add(bill);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return list;
	}
	/**
	 * smk账户充值缴费
	 * @param json
	 * @return
	 */
	public static List<SmkBill> billResultCz(String json){
		// Top-up rows: filed3 is taken as the balance, pay stays null, and state is always "--".
		List<SmkBill> risList = new ArrayList<SmkBill>();
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject jsonobject = jsonArray.getJSONObject(i);
				SmkBill bill = new SmkBill();
				bill.setDate(jsonobject.get("filed1").toString());
				bill.setDescription(jsonobject.getString("filed2").toString());
				bill.setBalance(jsonobject.getString("filed3").toString());
				bill.setState("--");
				risList.add(bill);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return risList;
	}
	/**
	 * smc账户联程
	 */
	public static List<SmkBill> billLjResult(String json){
		// Maps eight keys, filed1 to filed8, to date, bus name, card number, state, pre-pay, pay,
		// balance and bus state.
		List<SmkBill> list = new ArrayList<SmkBill>();
		try {
			JSONObject jsobj = new JSONObject(json);
			// hasData is compared as trimmed text, so both 0 and "0" give an empty list. A missing
			// hasData ends in null.
			if(!jsobj.get("hasData").toString().trim().equals("0")){
				JSONArray jsonArray = jsobj.getJSONArray("list");
				for(int i=0; i<jsonArray.length(); i++){
					JSONObject jsonobj = jsonArray.getJSONObject(i);
					SmkBill billSmk = new SmkBill();
					billSmk.setDate(jsonobj.get("filed1").toString());
					billSmk.setBusName(jsonobj.getString("filed2").toString());
					billSmk.setCardNum(jsonobj.getString("filed3").toString());
					billSmk.setState(jsonobj.getString("filed4").toString());
					billSmk.setPrePay(jsonobj.getString("filed5").toString());
					billSmk.setPay(jsonobj.getString("filed6").toString());
					billSmk.setBalance(jsonobj.getString("filed7").toString());
					billSmk.setBusState(jsonobj.getString("filed8").toString());
					list.add(billSmk);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
	/*
	 * 充值记录
	 */
	public static Object billRecharge(String json){
		// A list of recharge rows on success, or the unchanged input string on any JSON error, so
		// callers must check the type before casting.
		List<SmkBill> list = new ArrayList<SmkBill>();
		try {
			JSONObject json_obj = new JSONObject(json);
			// As in billLjResult, a trimmed hasData of "0" yields an empty list; a missing hasData
			// is a JSON error and returns the input string.
			if(!json_obj.get("hasData").toString().trim().equals("0")){
				JSONArray jsonarray = json_obj.getJSONArray("list");
				for(int i=0; i<jsonarray.length(); i++){
					JSONObject jsonobj = jsonarray.getJSONObject(i);
					SmkBill chonzhi = new SmkBill();
					chonzhi.setDate(jsonobj.get("filed1").toString());
					chonzhi.setAddress(jsonobj.getString("filed2").toString());
					chonzhi.setCardNum(jsonobj.getString("filed3").toString());
					chonzhi.setBalance(jsonobj.getString("filed4").toString());
					// filed2 holds the address and filed5 the recharge amount, separate from the
					// balance in filed4.
					chonzhi.setRecharge(jsonobj.getString("filed5").toString());
					list.add(chonzhi);
				}
			}
			
		} catch (JSONException e) {
			// Unlike the other parsers, no stack trace is printed here.
			return json;
		}
		return list;
	}
	/**
	 * 消费记录获取
	 * @param json
	 * @return
	 */
	public static List<SmkBill> consumeRecord(String json){
		// Here filed1 is the card number and filed2 the date, unlike the other record kinds,
		// followed by address, pay and balance.
		List<SmkBill> list = new ArrayList<SmkBill>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A hasData of "0" gives an empty list; otherwise a missing "list" or filed key
			// returns null.
			if(!jsonObject.get("hasData").toString().trim().equals("0")){
				
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject jsonobj = jsonArray.getJSONObject(i);
				SmkBill billSmk = new SmkBill();
				billSmk.setCardNum(jsonobj.get("filed1").toString());
				billSmk.setDate(jsonobj.getString("filed2").toString());
				billSmk.setAddress(jsonobj.getString("filed3").toString());
				billSmk.setPay(jsonobj.getString("filed4").toString());
				billSmk.setBalance(jsonobj.getString("filed5").toString());
				list.add(billSmk);
			}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return list;
	}
}
