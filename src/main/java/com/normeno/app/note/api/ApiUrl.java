/*
 * Chooses the backend base URLs once, when the class is first initialised: the environment name
 * read from AppPreferences picks hosts from a fixed table, and an empty name falls back to the
 * same hosts as the PROD case. Both URLs live in public mutable static fields, and setEnvir only
 * stores a new choice in preferences, so the fields change only the next time the class is loaded.
 */
package com.normeno.app.note.api;

import com.normeno.app.note.utils.AppPreferences;

public class ApiUrl {
    /**
     * Absolute URL that the environment choice never alters.
     */
    public static final String imgUploadUrl = "https://cloud.service.example/saas/imgUpload";//通用图片上传路由

    //环境
    public static String httpBaseUrl;
    public static String httpsBaseUrl;//https

    static {
        // A non-empty name other than BETA, STAGE or PROD makes the helper return null, so the
        // field stays null.
        httpBaseUrl = AppPreferences.getInstance().getEnvironment().isEmpty() ? " http://api.service.example/" : getHttpBaseUrl(AppPreferences.getInstance().getEnvironment());
        httpsBaseUrl =  AppPreferences.getInstance().getEnvironment().isEmpty() ?"https://api.service.example/"  : getHttpsBaseUrl(AppPreferences.getInstance().getEnvironment());
    }


    /**
     * Does not touch httpBaseUrl or httpsBaseUrl, which were computed in the static block.
     */
    public static void setEnvir(Envir envir) {
        AppPreferences.getInstance().setEnvironment(envir);
    }

    /**
     * Matching is exact and case-sensitive: "STAGE" gives the stage host, while "stage" falls
     * through and returns null.
     */
    private static String getHttpBaseUrl(String env){
        String http= null;
        switch (env){
            case "BETA":
                http="http://api.test.service.example/";
                break;
            case "STAGE":
                http="http://api.stage.service.example/";
                break;
            case "PROD":
                http=" http://api.service.example/";
                break;
        }
        return http;

    }

    private static String getHttpsBaseUrl(String env){
        String http= null;
        switch (env){
            case "BETA":
                http="https://api.test.service.example/";
                break;
            case "STAGE":
                http="https://api.stage.service.example/";
                break;
            case "PROD":
                http="https://api.service.example/";
                break;
        }
        return http;

    }


    /**
     * Each constant's name equals one case label in getHttpBaseUrl and getHttpsBaseUrl.
     */
    public enum Envir {
        BETA,       //测试
        STAGE,      //预发布
        PROD       //生产
    }
}
