/*
 * Describes one transit plan, with distance, detail text, walking legs and vehicle legs with
 * stations, and builds a list of plans from an XML stream with a pull parser. Each item tag starts
 * a new plan, and the child tags fill it in as they are met. The walking and vehicle lists are
 * attached only when their enclosing walkroutes and routelatlons tags close. Coordinate text in
 * "x,y" pairs is scaled by 100000 into integer Points, and the stream is closed whether parsing
 * succeeds or fails.
 */
package com.beldetec.entity;

import android.graphics.Point;
import android.util.Xml;

import com.beldetec.util.AppException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GuidRoute {
	private String title;
	private double distance;
	private String detail;
	private Point centerPoint;
	private Point routeCenter;
	private List<Route> routes;
	/**
	 * Sum of the distance attributes of this plan's walking legs.
	 */
	private double walkDist;
	/**
	 * Total station count across all vehicle legs, e.g. legs of 5 and 3 stations give 8.
	 */
	private int stationNum;
	private List<WalkRoute> walkroutes;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public List<Route> getRoutes() {
		return routes;
	}
	public void setRoutes(List<Route> routes) {
		this.routes = routes;
	}
	public Point getCenterPoint() {
		return centerPoint;
	}
	public void setCenterPoint(Point centerPoint) {
		this.centerPoint = centerPoint;
	}

	public double getWalkDist() {
		return walkDist;
	}
	public void setWalkDist(double walkDist) {
		this.walkDist = walkDist;
	}
	public List<WalkRoute> getWalkroutes() {
		return walkroutes;
	}
	public void setWalkroutes(List<WalkRoute> walkroutes) {
		this.walkroutes = walkroutes;
	}
	public Point getRouteCenter() {
		return routeCenter;
	}
	public void setRouteCenter(Point routeCenter) {
		this.routeCenter = routeCenter;
	}

	public int getStationNum() {
		return stationNum;
	}
	public void setStationNum(int stationNum) {
		this.stationNum = stationNum;
	}

	public static List<GuidRoute> parse(InputStream is) throws AppException, IOException 
	{ 
		List<GuidRoute> guidRoutes = new ArrayList<GuidRoute>(); 
	    // State shared across events: the plan being built, the current lists and the running walk
	    // distance; each is reset only when its own start tag appears.
	    GuidRoute guidRoute = null;   
	    List<Point> points = null;
	    List<Route> routes = null;
	    List<WalkRoute> walkroutes = null;
	    WalkRoute wr = null;
	    double walkDist = 0.0;
	    Route route = null;
	    XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例  
	    try { 
	        parser.setInput(is, "UTF-8");               //设置输入流 并指明编码方式  
	  
	        int eventType = parser.getEventType();
	        while (eventType != XmlPullParser.END_DOCUMENT) 
	        {  
	        	String name = parser.getName();
	        	
	        	switch (eventType) { 
		            case XmlPullParser.START_DOCUMENT:   
		                break;          
		            case XmlPullParser.START_TAG:   
		                // Every other tag assumes an enclosing item has already created guidRoute.
		                if (name.equalsIgnoreCase("item"))
		                {
		                	guidRoute = new GuidRoute();
		                	walkDist = 0.0;
		                }
		                else if (name.equalsIgnoreCase("distance"))
		                {
		                	guidRoute.setDistance(Double.valueOf(parser.nextText())); 
		                }                    
		                else if (name.equalsIgnoreCase("detail"))
		                {
		                	guidRoute.setDetail(parser.nextText());
		                }
		                else if(name.equalsIgnoreCase("walkroutes"))
		                {
		                	walkroutes = new ArrayList<WalkRoute>();
		                }
		                else if(name.equalsIgnoreCase("walk"))
		                {
		                	wr = new WalkRoute();
		                	// The attribute must be read before nextText, because attributes
		                	// belong to the start tag and nextText leaves the parser on the end
		                	// tag.
		                	double d = Double.valueOf(parser.getAttributeValue("", "distance"));
		                	String t = parser.nextText();
		                	wr.setDistance(d);
		                	walkDist += d;
		                	// Pairs are separated by ";" and split on ",";
		                	// "120.5,30.25;121.5,31.25" yields points (12050000,3025000) and
		                	// (12150000,3125000), and the int cast truncates any fraction left
		                	// after scaling.
		                	String s[] = t.split(";");
		                	points = new ArrayList<Point>();
		                	for(String p : s)
		                	{		             
		                		Double x = Double.valueOf(p.split(",")[0]);
		                		Double y = Double.valueOf(p.split(",")[1]);
		                		Point point = new Point((int)(x * 100000), (int)(y * 100000));
		                		points.add(point);
		                    }
		                	wr.setPoints(points);
		                	// walkroutes must already exist from an enclosing walkroutes tag.
		                	walkroutes.add(wr);
		                }
		                else if(name.equalsIgnoreCase("routelatlons"))
		                {
		                	routes = new ArrayList<Route>();
		                }
		                else if(name.equalsIgnoreCase("vehicle"))
		                {
		                	route = new Route();
		                	// Each vehicle tag appends one Route in document order, and that order
		                	// is the index used later by line, linedetail and station; unlike walk
		                	// text, this text is trimmed first.
		                	String s[] = parser.nextText().trim().split(";");
		                	points = new ArrayList<Point>();
		                	for (String p: s)
		                	{		                		
		                		Double x = Double.valueOf(p.split(",")[0]);
		                		int y = (int)(Double.valueOf(p.split(",")[1]) * 100000);
		                		Point point = new Point((int)(x * 100000), y);
		                		points.add(point);
		                	}
		                	route.setPoints(points);
		                    routes.add(route);
		                }
		                else if(name.equalsIgnoreCase("line"))
		                {
		                	// Parts split on ":" map to routes by position, and each part needs
		                	// "(" and "-". For "K1(Stop-Gate):K2(Hill-Port)" the title becomes
		                	// "K1→K2" (the last arrow is cut) and the segment names become "Gate"
		                	// and "Port", taken after the first "-" up to the final character.
		                	String s[] = parser.nextText().trim().split(":");
		                	String title = "";
		                	int index = 0;
		                	for(String l : s)
		                	{	                		
		                		String rTile = l.substring(0, l.indexOf("("));
		                		title = title + rTile + "→";
		                		String name2 = l.substring(l.indexOf("-") + 1, l.length() - 1);
		                		routes.get(index).setSegmentName(name2);
		                		index++;
		                	}
		                	guidRoute.setTitle(title.substring(0, title.length() - 1));
		                }
		                else if(name.equalsIgnoreCase("linedetail"))
		                {
		                	// id is a zero-based index into routes; lineid and shortname are
		                	// stored on that route.
		                	int id = Integer.valueOf(parser.getAttributeValue("", "id"));
		                	int lineID = Integer.valueOf(parser.getAttributeValue("", "lineid"));
		                	String shortName = parser.getAttributeValue("", "shortname");
		                	Route route2 = routes.get(id);
		                	route2.setRouteID(lineID);
		                	route2.setRouteName(shortName);
		                }
		                else if(name.equalsIgnoreCase("station"))
		                {
		                	// One ":"-separated part per route in order; each part loses two
		                	// characters at each end and splits on "\",\"". For example
		                	// ["Park;120.5,30.25;7"] gives the station name Park, point
		                	// (12050000,3025000) and id "7".
		                	String temp = parser.nextText();
		                	String[] sta = temp.trim().split(":");
		                	int staNum = 0;
		                	for(int i = 0; i < sta.length; i++)
		                	{
		                		route = routes.get(i);
		                		List<Station> temp1 = new ArrayList<Station>();
		                		String[] pts = sta[i].substring(2, sta[i].length() - 2).split("\",\"");
		                		for(String p : pts)
			                	{
			                		Station station = new Station();
		                			String[] info = p.split(";");
			                		station.setStationID(info[2]);			                		
			                		station.setStationName(info[0]);
			                		String[] pp = info[1].split(",");
			                		Point point = new Point((int)(100000 * Double.valueOf(pp[0])), (int)(100000 * Double.valueOf(pp[1])));
			                		station.setPoint(point);			                		
			                		temp1.add(station);
			                	}
		                		route.setStations(temp1);
		                		staNum = staNum + temp1.size();
		                	}
		                	guidRoute.setStationNum(staNum);
		                }
		                else if(name.equalsIgnoreCase("routecenter"))
		                {
		                	Point point = null;
		                	String temp = parser.nextText();
		                	// The centre text is stored as centerPoint, scaled like the other
		                	// coordinates.
		                	if(temp != null)
		                	{
		                		String p[] = temp.split(",");
		                		point = new Point((int)(Double.valueOf(p[0]) * 100000), (int)(Double.valueOf(p[1]) * 100000));
		                		guidRoute.setCenterPoint(point);
		                	}
		                }
		                break;                  
		            case XmlPullParser.END_TAG:                     //标签结束  
		                // A plan joins the result only when its item tag closes.
		                if (name.equalsIgnoreCase("item"))
		                {
		                	guidRoutes.add(guidRoute);                    
		                }
		                else if(name.equalsIgnoreCase("walkroutes"))
		                {
		                	guidRoute.setWalkroutes(walkroutes);
		                	guidRoute.setWalkDist(walkDist);
		                }
		                else if(name.equalsIgnoreCase("routelatlons"))
		                {
		                	guidRoute.setRoutes(routes);
		                }
		                break;  
	        }  
	          
	        // Elements read with nextText leave the parser on their own end tag, so next() moves
	        // past it and that end tag never reaches the switch; only the item, walkroutes and
	        // routelatlons end tags are acted on.
	        eventType = parser.next();  
	    } }  catch (XmlPullParserException e) {
			e.printStackTrace();
			// Only XML syntax errors are wrapped; number-format and index errors from malformed
			// text, and IOException, reach the caller unchanged.
			throw AppException.xml(e);
	}finally {
		is.close();
	}  
	    
	    return guidRoutes;
	}  
}
