// Stand-in for the ADX SDK's settings (its config server can't be had here): the settings JSON an app hands to
// AdTool, read with org.json. Per slot (data.as[]): its id, its unit ids by platform ("tt", or "tt_fs" for the
// full-screen unit) and its waterfall (wf.so[]); data.backup maps a key to a list of __sdk__ tags.
package com.lannevel.adx.sdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AdSetting {
    public final Data data;

    public AdSetting(String json) throws JSONException {
        this.data = new Data(new JSONObject(json).getJSONObject("data"));
    }

    public static final class Data {
        public final List<As> as = new ArrayList<>();
        public final Map<String, List<String>> backup = new HashMap<>();

        private Data(JSONObject json) throws JSONException {
            JSONArray slots = json.optJSONArray("as");
            for (int i = 0; slots != null && i < slots.length(); i++) {
                as.add(new As(slots.getJSONObject(i)));
            }
            JSONObject lists = json.optJSONObject("backup");
            for (Iterator<String> keys = lists == null ? null : lists.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                JSONArray tags = lists.getJSONArray(key);
                List<String> list = new ArrayList<>();
                for (int i = 0; i < tags.length(); i++) {
                    list.add(tags.getString(i));
                }
                backup.put(key, list);
            }
        }

        public static final class As {
            public final long id;
            public final Map<String, String> units = new HashMap<>();
            public final Wf wf;

            private As(JSONObject json) throws JSONException {
                this.id = json.getLong("id");
                JSONObject unitIds = json.optJSONObject("units");
                for (Iterator<String> keys = unitIds == null ? null : unitIds.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    units.put(key, unitIds.getString(key));
                }
                this.wf = new Wf(json.optJSONObject("wf"));
            }

            public static final class Wf {
                public final List<So> so = new ArrayList<>();

                private Wf(JSONObject json) throws JSONException {
                    JSONArray layers = json == null ? null : json.optJSONArray("so");
                    for (int i = 0; layers != null && i < layers.length(); i++) {
                        so.add(new So(layers.getJSONObject(i)));
                    }
                }

                /** One waterfall layer: network id, unit id, placement id, position, valid time, cpm and rpm. */
                public static final class So {
                    private final String id;
                    private final String si;
                    private final String pi;
                    private final int pos;
                    private final long vt;
                    private final String cpm;
                    private final String rpm;

                    private So(JSONObject json) {
                        this.id = json.optString("id");
                        this.si = json.optString("si");
                        this.pi = json.optString("pi");
                        this.pos = json.optInt("pos");
                        this.vt = json.optLong("vt");
                        this.cpm = json.optString("cpm");
                        this.rpm = json.optString("rpm");
                    }

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public String getPi() {
                        return pi;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }

                    public String getRpm() {
                        return rpm;
                    }
                }
            }
        }
    }
}
