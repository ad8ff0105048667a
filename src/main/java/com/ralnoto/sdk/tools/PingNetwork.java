/*
 * Checks reachability by running the system ping binary against a fixed list of hosts on AsyncTask
 * threads and logging the output. One lazily created instance holds a shared position index into
 * the host list. A failed ping advances the index and immediately tries the next host, wrapping to
 * 0 after the last one, while a success leaves it unchanged. startPingTimer repeats the ping of
 * the current host every 2 seconds until stopPingTimer cancels it.
 */
package com.ralnoto.sdk.tools;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 网络Ping
 */
public class PingNetwork {

    public volatile static PingNetwork pingNetwork;
    public final String[] hosts = {"dispatch.example",
                                    "www.apple.com",
                                    "www.baidu.com",
                                    "www.google.com"
    };
    public int position = 0;
    public Timer timer;
    public String TAG = "PingNetwork";

    /**
     * 获取单例
     * 如果当前的PingNetwork为null则创建
     *
     * @return PingNetwork
     */
    public static PingNetwork initiated() {
        // Double-checked locking; the volatile field makes the fully constructed instance visible
        // to other threads.
        if (pingNetwork == null) {
            synchronized (PingNetwork.class) {
                if (pingNetwork == null) {
                    pingNetwork = new PingNetwork();
                }
            }
        }
        return pingNetwork;
    }

    /**
     * 开始Ping请求
     * 对当前地址执行一次
     */
    public void startPing() {
        new PingTask().execute(hosts[position]);
    }

    /**
     * 开始Ping任务
     * 每2秒执行一次
     */
    public void startPingTimer() {
        LogUtils.d(TAG, "Start Timer");
        // A second start cancels and replaces the running timer instead of adding another one.
        if (timer != null) {
            stopPingTimer();
            LogUtils.d(TAG, "上一次的pingWork未结束，请注意当前网络状态");
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // position is read once into a local. If it is out of range, it is reset and the
                // first host is used.
                int index = position;
                if (index < hosts.length) {
                    new PingTask().execute(hosts[index]);
                } else {
                    position = 0;
                    new PingTask().execute(hosts[0]);
                }
            }
        };
        // The first run is immediate, then one run every 2000 ms on the Timer thread, and each run
        // starts a new AsyncTask.
        timer.schedule(timerTask, 0, 2000);
    }

    /**
     * 停止Ping任务
     * 删除正在执行的任务
     */
    public void stopPingTimer() {
        LogUtils.d(TAG, "Stop Timer");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 异步Ping任务
     */
    public class PingTask extends AsyncTask<String, String, String> {
        /**
         * 执行Ping请求
         *
         * @param params 参数
         * @return 执行结果
         */
        @Override
        public final String doInBackground(String... params) {
            // Sends three echo requests and collects all of standard output. An IO or interrupt
            // failure returns a message holding the error instead.
            String command = "/system/bin/ping -c 3 " + params[0];
            String pingResult = "无法获取";
            try {
                Process process = Runtime.getRuntime().exec(command);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                pingResult = "";
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    pingResult += line + "\n";
                }
                bufferedReader.close();
                process.waitFor();
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
                pingResult = "Ping失败: " + e.getMessage();
            }
            return pingResult;
        }

        /**
         * 子任务结束处理
         * 判断执行结果是否包含avg
         * 如果不包含则输出对应的消息，并Ping下一个地址
         * 如果包含则输出执行结果
         *
         * @param ping 执行结果
         */
        @Override
        public final void onPostExecute(String ping) {
            super.onPostExecute(ping);
            // Output without "avg", the round-trip summary line, counts as a failure and is
            // replaced by the placeholder text.
            ping = ping.contains("avg") ? ping : "无法获取";
            if (ping.equals("无法获取")) {
                if (position < hosts.length) {
                    LogUtils.d(TAG, hosts[position] + " " + ping);
                }

                // Each failure retries at once with the next host. After the last host, the index
                // wraps to 0 and the chain stops until the next call.
                if (++position < hosts.length) {
                    startPing();
                } else {
                    position = 0;
                }
            } else {
                LogUtils.d(TAG, ping);
            }

        }
    }


}
