package com.brarafen.ggfl.utils.overlayutil;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.lawmap.LawMapActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示 POI 搜索结果的覆盖物：one marker for each of the first ten results that have a position.
 * A tap on one of these markers shows the POI's name and address in a toast.
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private static final int MAX_POI_SIZE = 10;
    private static final String KEY_INDEX = "index";

    private final BaiduMap baiduMap;
    private final LawMapActivity activity;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap, LawMapActivity activity) {
        this.baiduMap = baiduMap;
        this.activity = activity;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    /**
     * Adds the markers of the result set with setData; markers added earlier by this overlay
     * are forgotten (the map's clear() removes them from the map).
     */
    public void addToMap() {
        overlays.clear();
        if (poiResult == null || poiResult.getAllPoi() == null) {
            return;
        }
        List<PoiInfo> pois = poiResult.getAllPoi();
        int count = 0;
        for (int i = 0; i < pois.size() && count < MAX_POI_SIZE; i++) {
            PoiInfo poi = pois.get(i);
            if (poi == null || poi.location == null) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_INDEX, i);
            MarkerOptions options = new MarkerOptions().position(poi.location)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.dh));
            Overlay overlay = baiduMap.addOverlay(options);
            overlay.setExtraInfo(bundle);
            overlays.add(overlay);
            count++;
        }
    }

    /**
     * Moves and zooms the map so that all markers of this overlay are visible.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                any = true;
            }
        }
        if (any) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!overlays.contains(marker) || marker.getExtraInfo() == null) {
            return false;
        }
        int index = marker.getExtraInfo().getInt(KEY_INDEX, -1);
        if (index < 0 || index >= poiResult.getAllPoi().size()) {
            return false;
        }
        PoiInfo poi = poiResult.getAllPoi().get(index);
        String text = poi.address == null ? poi.name : poi.name + "\n" + poi.address;
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        return true;
    }
}
