/*
 * Holds one question-and-answer record as six strings and builds a list of them from a JSON array
 * text. parse fills the fields of each element through the setters in array order. Unlike most
 * parsers in this package, it does not pass errors on to the caller.
 */
package com.beldetec.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceComp {
	
	private String acceptId;
	private String title;
	private String caseType;
	private String helpContent;
	private String answerContent;
	private String helpDate;
	
	public String getAcceptId() {
		return acceptId;
	}
	public void setAcceptId(String acceptId) {
		this.acceptId = acceptId;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCaseType() {
		return caseType;
	}
	public void setCaseType(String caseType) {
		this.caseType = caseType;
	}
	public String getHelpContent() {
		return helpContent;
	}
	public void setHelpContent(String helpContent) {
		this.helpContent = helpContent;
	}
	public String getAnswerContent() {
		return answerContent;
	}
	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}
	public String getHelpDate() {
		return helpDate;
	}
	public void setHelpDate(String helpDate) {
		this.helpDate = helpDate;
	}
	
	/**
	 * A JSONException is printed and swallowed, so the caller gets whatever entries were built
	 * before the failure. A bad third element leaves two entries, unparseable text leaves an empty
	 * list, and the result is never null.
	 */
	public static List<PriceComp> parse(String json){
		PriceComp priceComp = null;
		List<PriceComp> list = new ArrayList<PriceComp>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jObject=jsonArray.getJSONObject(i);
				priceComp = new PriceComp();
				priceComp.setCaseType(jObject.getString("caseType"));
				priceComp.setTitle(jObject.getString("title"));
				priceComp.setHelpContent(jObject.getString("helpContent"));
				priceComp.setAnswerContent(jObject.getString("answerContent"));
				// The date is stored with a fixed Chinese "posted at" label in front, so this
				// field holds display-ready text rather than a raw date.
				priceComp.setHelpDate("发表于：" + jObject.getString("helpDate"));
				list.add(priceComp);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
