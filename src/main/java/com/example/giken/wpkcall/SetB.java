/*
 * Holds fixed display and speech strings; interface fields are implicitly public, static and
 * final.
 */
package com.example.giken.wpkcall;

interface SetB {
    String nameA = "ＷＰ送信先1"; // 画面上に表示する送信先の名称
    String TitleA = "送信先"; // 音声で読み上げるときの設定種別種類
    String nameB = "ＷＰ"; // 画面上に表示する設定種別の名称
    String nameC ="送信先1"; // 音声で読み上げるときの設定種別
    String nameD = "ホワイトホン"; // 音声で読み上げるときの着信アプリ名1
    String nameE = "ソウシンサキイチ"; //音声で読み上げる設定種別のカナ発音
}
