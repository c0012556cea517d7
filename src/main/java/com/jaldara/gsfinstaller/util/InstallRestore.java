/*
 * Turns an install JSON into a queue of step events: download, chmod, mv, install, host, reboot
 * and webview. It then hands them in order to SingleThreadExecutor. Every event reports to one
 * shared listener, which relays each callback to all listeners in listenerMap. setExecute(true)
 * must be called before executeEvents does anything. executeEvents submits events until it reaches
 * a download, and that download's completion callback calls executeEvents again to go on.
 * setExecute(false) empties the queue and forgets the JSON, so the next call to convertJson2Events
 * rebuilds the steps.
 */
package com.jaldara.gsfinstaller.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaldara.gsfinstaller.data.thread.BaseEvent;
import com.jaldara.gsfinstaller.data.thread.ChmodEvent;
import com.jaldara.gsfinstaller.data.thread.DownloadEvent;
import com.jaldara.gsfinstaller.data.thread.EventListener;
import com.jaldara.gsfinstaller.data.thread.EventResult;
import com.jaldara.gsfinstaller.data.thread.HostEvent;
import com.jaldara.gsfinstaller.data.thread.InstallEvent;
import com.jaldara.gsfinstaller.data.thread.MvEvent;
import com.jaldara.gsfinstaller.data.thread.RebootEvent;
import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.jaldara.gsfinstaller.data.thread.WebViewEvent;
import com.jaldara.gsfinstaller.model.Chmod;
import com.jaldara.gsfinstaller.model.Download;
import com.jaldara.gsfinstaller.model.Host;
import com.jaldara.gsfinstaller.model.Install;
import com.jaldara.gsfinstaller.model.Mv;
import com.jaldara.gsfinstaller.model.Reboot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InstallRestore {

    private volatile static InstallRestore INSTANCE = null;

    /**
     * Events are removed as they are submitted. A new JSON appends after whatever is still queued;
     * only setExecute(false) empties the list.
     */
    private List<BaseEvent> events = new ArrayList<BaseEvent>();
    private String json;
    /**
     * Reset for each new JSON. Download, chmod, mv and install steps count here, host steps count
     * in changeHostStepCount, and reboot and webview count in neither. Example: download, chmod,
     * host, reboot gives 2 and 1.
     */
    public int installStepCount;
    public int changeHostStepCount;
    /**
     * Static and mutable: a chmod step with a non-empty file overwrites it, and the new value
     * stays for all later JSON.
     */
    public static String SYSTEM_APP = "/system/app";
    private boolean execute;
    /**
     * Set from each download step, so with several downloads it holds the size of the last one.
     */
    public long zipsize;
    /**
     * Keyed by class, so each class has at most one listener and registering again replaces it.
     */
    private Map<Class,EventListener> listenerMap = new HashMap<Class, EventListener>();

    /**
     * Relays every event callback to each non-null listener in listenerMap. The order follows
     * HashMap iteration, not registration order, and nothing happens while the map is empty.
     */
    private EventListener listener = new EventListener() {
        @Override
        public void onStart(EventResult result) {
            if(listenerMap.size() == 0){
                return;
            }
            Iterator<Map.Entry<Class, EventListener>> iterator = listenerMap.entrySet().iterator();
            while(iterator.hasNext()){
                EventListener eventListener = iterator.next().getValue();
                if(eventListener!=null){
                    eventListener.onStart(result);
                }
            }
        }

        @Override
        public void onChangeStatus(EventResult result) {
            if(listenerMap.size() == 0){
                return;
            }
            Iterator<Map.Entry<Class, EventListener>> iterator = listenerMap.entrySet().iterator();
            while(iterator.hasNext()){
                EventListener eventListener = iterator.next().getValue();
                if(eventListener!=null){
                    eventListener.onChangeStatus(result);
                }
            }
        }

        @Override
        public void onProgress(EventResult result) {
            if(listenerMap.size() == 0){
                return;
            }
            Iterator<Map.Entry<Class, EventListener>> iterator = listenerMap.entrySet().iterator();
            while(iterator.hasNext()){
                EventListener eventListener = iterator.next().getValue();
                if(eventListener!=null){
                    eventListener.onProgress(result);
                }
            }
        }

        @Override
        public void onEnd(EventResult result) {
            if(listenerMap.size() == 0){
                return;
            }
            Iterator<Map.Entry<Class, EventListener>> iterator = listenerMap.entrySet().iterator();
            while(iterator.hasNext()){
                EventListener eventListener = iterator.next().getValue();
                if(eventListener!=null){
                    eventListener.onEnd(result);
                }
            }
        }

        @Override
        public void onError(EventResult result) {
            if(listenerMap.size() == 0){
                return;
            }
            Iterator<Map.Entry<Class, EventListener>> iterator = listenerMap.entrySet().iterator();
            while(iterator.hasNext()){
                EventListener eventListener = iterator.next().getValue();
                if(eventListener!=null){
                    eventListener.onError(result);
                }
            }
        }
    };

    private InstallRestore() {
    }

    public static InstallRestore getInstance() {
        if (INSTANCE == null) {
            synchronized (InstallRestore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InstallRestore();
                }
            }
        }
        return INSTANCE;
    }

    public void convertJson2Events(final Context context, final String json , final ConvertCallback callback){
        // The same JSON is ignored only while events are still queued. Once the queue has drained,
        // passing it again rebuilds the steps.
        if(!TextUtils.isEmpty(this.json) && this.json.equals(json) && events.size() >0){
            return;
        }
        // Empty input returns without calling the callback.
        if(TextUtils.isEmpty(json)){
            return;
        }
        // The JSON and counters are set before parsing, so input that fails below still replaces
        // the stored JSON.
        this.json = json;
        installStepCount = 0;
        changeHostStepCount = 0;

        JSONObject jsonObject =  JSON.parseObject(json);
        // Input with no data array, or an entry with no type, throws NullPointerException during
        // the loop.
        JSONArray array = (JSONArray) jsonObject.get("data");
        for(Object obj : array){
            String type = (String) ((JSONObject)obj).get(Constant.TYPE);
            String jsonString = JSON.toJSONString(obj);
            if(type.equals("download")){
                Download downloadEventDto = JSONObject.parseObject(jsonString, Download.class);
                zipsize = downloadEventDto.getSize();
                DownloadEvent downloadEvent = new DownloadEvent(context,downloadEventDto);
                downloadEvent.register(listener);
                // When the download finishes, this resumes the queue that executeEvents paused at
                // the download.
                downloadEvent.setCompleteCallback(new DownloadEvent.DownloadCompleteCallback() {
                    @Override
                    public void complete() {
                        executeEvents();
                    }
                });
                events.add(downloadEvent);
                installStepCount++;
            }else if(type.equals("chmod")){
                Chmod chmodEventDto = JSONObject.parseObject(jsonString,Chmod.class);
                if(!TextUtils.isEmpty(chmodEventDto.getFile())){
                    SYSTEM_APP = chmodEventDto.getFile();
                }
                ChmodEvent chmodEvent = new ChmodEvent(context,chmodEventDto);
                chmodEvent.register(listener);
                events.add(chmodEvent);
                installStepCount++;
            }else if(type.equals("mv")){
                Mv mvEventDto = JSONObject.parseObject(jsonString,Mv.class);
                MvEvent mvEvent = new MvEvent(context,mvEventDto);
                mvEvent.register(listener);
                events.add(mvEvent);
                installStepCount++;
            }else if (type.equals(Constant.INSTALL)){
                Install installEventDto = JSONObject.parseObject(jsonString,Install.class);
                InstallEvent installEvent = new InstallEvent(context,installEventDto);
                installEvent.register(listener);
                events.add(installEvent);
                installStepCount++;
            }else if(type.equals("host")){
                Host hostsEventDto = JSONObject.parseObject(jsonString,Host.class);
                HostEvent hostsEvent = new HostEvent(context,hostsEventDto);
                hostsEvent.register(listener);
                events.add(hostsEvent);
                changeHostStepCount++;
            }else if(type.equals("reboot")){
                Reboot rebootEventDto = JSONObject.parseObject(jsonString,Reboot.class);
                RebootEvent rebootEvent = new RebootEvent(context,rebootEventDto);
                rebootEvent.register(listener);
                events.add(rebootEvent);
            }else if(type.equals("webview")){
                com.jaldara.gsfinstaller.model.WebView webViewEventDto = JSONObject.parseObject(jsonString,com.jaldara.gsfinstaller.model.WebView.class);
                WebViewEvent webViewEvent = new WebViewEvent(webViewEventDto,context);
                webViewEvent.register(listener);
                events.add(webViewEvent);
            }
        }
        // Called on the caller's thread after all entries are queued; the early returns above skip
        // it.
        if(callback!=null){
            callback.complete();
        }
    }

    /**
     * Passing true only allows execution; passing false also clears the queue and the stored JSON.
     */
    public void setExecute(boolean _execute){
        this.execute = _execute;
        if(!this.execute && events != null){
            events.clear();
        }
        if(!_execute){
            json = "";
        }
    }

    // Runs queued events in order; stops after a download, which resumes the queue when it completes.
    public void executeEvents() {
        // Does nothing until setExecute(true) has been called.
        if(events == null || events.size() == 0 || !execute){
            return;
        }
        Iterator<BaseEvent> iterator = events.iterator();
        while(iterator.hasNext()){
            BaseEvent event = iterator.next();
            // Example: with chmod, download and install queued, one call submits chmod and the
            // download, and install waits until the download completes.
            if(event instanceof DownloadEvent){
                SingleThreadExecutor.getInstance().execute(event);
                iterator.remove();
                break;
            }else{
                SingleThreadExecutor.getInstance().execute(event);
                iterator.remove();
            }
        }
    }

    public void registerListener(Class clazz,EventListener eventListener){
        listenerMap.put(clazz,eventListener);
    }

    public void unregisterListener(Class clazz){
        listenerMap.remove(clazz);
    }

    /**
     * Called once parsing has queued every step.
     */
    public interface ConvertCallback {

        public void complete();
    }
}
