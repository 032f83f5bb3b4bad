/*
 * Shows a dialog of three linked wheels for province, city and district, read from the
 * province.txt, city.txt and district.txt assets. Each asset is a JSON array of objects with a
 * name and a code, and readJsonArr turns it into a name list plus name-to-code and code-to-name
 * maps. Picking a province refills the city wheel with the cities whose code starts with the
 * province code's first three characters. Picking a city refills the district wheel the same way,
 * with a single-row fallback when nothing matches. After every change the three selections go to
 * the WheelData callback as name,code strings.
 */
package com.elrenia.eduproject.component.wheel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.alibaba.fastjson.JSONArray;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.component.wheel.adapter.ArrayWheelAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressLint("CutPasteId")
public class PcdDialog extends Dialog implements OnWheelChangedListener {
    private Context context;
    private WheelView wh_p, wh_c, wh_d;
    private List<String> pArr;
    /**
     * Name-to-code and code-to-name maps for each level; a name that appears twice keeps only the
     * last code read for it.
     */
    private HashMap<String, String> pMap;

    private HashMap<String, String> pCodeMap;
    private List<String> cArr;
    private HashMap<String, String> cMap;
    private HashMap<String, String> cCodeMap;
    private List<String> dArr;
    private HashMap<String, String> dMap;
    private HashMap<String, String> dCodeMap;
    /** The codes of the names now on the city and district wheels, in wheel order. */
    private List<String> cCodes = new ArrayList<String>();
    private List<String> dCodes = new ArrayList<String>();
    /**
     * Names currently selected on the province, city and district wheels.
     */
    private String p = "";
    private String c = "";
    private String d = "";
    public WheelData wheelData;

    public PcdDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
        this.setCanceledOnTouchOutside(true); // 点击屏幕任意位置时,dialog消失
    }

    public void setWheelData(WheelData wheelData) {
        this.wheelData = wheelData;
    }

    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wheel_three);

        // All three assets must be loaded before pChanged runs, because it reads pArr, pMap and
        // the code maps.
        readJsonArr("province.txt");
        readJsonArr("city.txt");
        readJsonArr("district.txt");

        wh_p = (WheelView) findViewById(R.id.first);
        wh_c = (WheelView) findViewById(R.id.second);
        wh_d = (WheelView) findViewById(R.id.third);

        wh_p.addChangingListener(this);
        wh_c.addChangingListener(this);
        wh_d.addChangingListener(this);

        wh_p.setViewAdapter(new ArrayWheelAdapter<String>(context, pArr.toArray(new String[pArr.size()])));

        // Fills the city and district wheels for the first province and sets p, c and d, so the
        // dialog opens with a full selection.
        pChanged(0);
    }

    /**
     * 读取json数组
     */
    private void readJsonArr(String type) {
        // Reads the whole asset with one read call into a buffer sized by available(), then
        // decodes it as UTF-8.
        try {
            InputStream is = context.getAssets().open(type);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "utf-8");

            JSONArray jsonArr = JSONArray.parseArray(json);
            List<String> arr = new ArrayList<String>();
            HashMap<String, String> hashMap = new HashMap<String, String>();
            HashMap<String, String> codeMap = new HashMap<String, String>();
            for (int i = 0; i < jsonArr.size(); i++) {
                arr.add(jsonArr.getJSONObject(i).getString("name"));
                hashMap.put(jsonArr.getJSONObject(i).getString("name"), jsonArr.getJSONObject(i).getString("code"));
                codeMap.put(jsonArr.getJSONObject(i).getString("code"), jsonArr.getJSONObject(i).getString("name"));
            }
            // The file name decides which level the parsed data fills; any name other than the
            // first two fills the district fields.
            if (type.equals("province.txt")) {
                pArr = arr;
                pMap = hashMap;
                pCodeMap = codeMap;
            } else if (type.equals("city.txt")) {
                cArr = arr;
                cMap = hashMap;
                cCodeMap = codeMap;
            } else {
                dArr = arr;
                dMap = hashMap;
                dCodeMap = codeMap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        switch (wheel.getId()) {
            case R.id.first: {
                pChanged(newValue);
            }
            break;
            case R.id.second:
                cChanged(newValue);
                break;
            case R.id.third:
                d = dArr.get(newValue);
                break;
            default:
                break;
        }
        if (wheelData != null) {
            // Each value is sent as "name,code"; city and district codes are those of the chosen rows.
            wheelData.getData(p + "," + pMap.get(p), c + "," + cCodes.get(wh_c.getCurrentItem()),
                    d + "," + dCodes.get(wh_d.getCurrentItem()));
        }
    }

    /**
     * Selects province newValue and rebuilds the city wheel by scanning every code in cCodeMap, so
     * the city order follows HashMap iteration rather than file order. cArr and cCodes are filled
     * in step, so one index gives both a city's name and its code.
     */
    private void pChanged(int newValue) {
        p = pArr.get(newValue);
        Set<String> codeSet = cCodeMap.keySet();
        Iterator<String> it = codeSet.iterator();
        cArr.clear();
        cCodes.clear();
        while (it.hasNext()) {
            String code = it.next();
            // Province codes need at least three characters, or substring(0, 3) throws.
            if (code.startsWith(pMap.get(p).substring(0, 3))) {
                cArr.add(cCodeMap.get(code));
                cCodes.add(code);
            }
        }
        // A province with no matching city becomes its own single city and carries the province
        // code.
        if (cArr.isEmpty()) {
            cArr.add(p);
            cCodes.add(pMap.get(p));
        }
        wh_c.setViewAdapter(new ArrayWheelAdapter<String>(context, cArr.toArray(new String[cArr.size()])));
        wh_c.setCurrentItem(0);
        // The city wheel is reset to item 0 so that the c set by cChanged(0) matches the row
        // shown.
        cChanged(0);
    }

    /**
     * Selects city newValue and rebuilds the district wheel from dCodeMap the same way, matching
     * the first four characters of the city code, then stores the first district in d.
     */
    private void cChanged(int newValue) {
        c = cArr.get(newValue);
        Set<String> codeSet = dCodeMap.keySet();
        Iterator<String> it = codeSet.iterator();
        dArr.clear();
        dCodes.clear();
        while (it.hasNext()) {
            String code = it.next();
            String cCode = cCodes.get(newValue);
            int subIndex = 4;
            // A province used as its own city carries the province code. Its districts are matched
            // on the province code's first three characters instead of four.
            if (cCode.equals(pMap.get(c))) {
                // the city entry is a province without cities
                cCode = pMap.get(c);
                subIndex = 3;
            }
            if (code.startsWith(cCode.substring(0, subIndex))) {
                dArr.add(dCodeMap.get(code));
                dCodes.add(code);
            }
        }
        // With no matching district, the city itself becomes the only district, with the city's
        // code.
        if (dArr.isEmpty()) {
            dArr.add(c);
            dCodes.add(cCodes.get(newValue));
        }
        wh_d.setViewAdapter(new ArrayWheelAdapter<String>(context, dArr.toArray(new String[dArr.size()])));
        wh_d.setCurrentItem(0);
        d = dArr.get(0);
    }

}
