/*
 * Stand-in for the SDK's platform server, which can't be had here: an HTTP server on this machine,
 * at the address that the SDK's settings name, that pages the activities its caller gives it
 * (activity/list, activity/view) and serves the ball icon, a solid red square (icon.png).
 */
package com.dradevel.sdk.milusdk.stub;

import android.content.Context;

import com.dradevel.sdk.milusdk.net.DataUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Binds an HTTP server to the host and port of the settings URL and starts it in the constructor,
 * routing every path to handle(); stop() ends it at once. activity/list returns one page plus the
 * total count, e.g. page 2 with per_page 10 gives ids 11 to 20; other paths get 404.
 */
public class PlatformServer implements HttpHandler {
    public static final int ICON_COLOR = Color.RED.getRGB();
    private final List<String> titles;
    private final HttpServer server;

    /**
     * Serves the given titles, read at each request, as activities with ids 1, 2, … in that order.
     */
    public PlatformServer(Context context, List<String> titles) throws IOException {
        this.titles = titles;
        URI base = URI.create(DataUtil.getGeneral(context).getUrl());
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body = null;
        if (path.equals("/activity/list")) {
            int page = Integer.parseInt(query.replaceAll(".*\\bpage=(\\d+).*", "$1"));
            int perPage = Integer.parseInt(query.replaceAll(".*per_page=(\\d+).*", "$1"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(page * perPage, titles.size()); i++) {
                JsonObject activity = new JsonObject();
                activity.addProperty("id", i + 1);
                activity.addProperty("title", titles.get(i));
                list.add(activity);
            }
            JsonObject pagination = new JsonObject();
            pagination.addProperty("totalCount", titles.size());
            pagination.addProperty("currentPage", page);
            pagination.addProperty("perPage", perPage);
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.add("pagination", pagination);
            body = answer.toString().getBytes("UTF-8");
        } else if (path.equals("/activity/view")) {
            body = ("<h1>" + titles.get(Integer.parseInt(query.substring(3)) - 1) + "</h1>").getBytes("UTF-8");
        } else if (path.equals("/icon.png")) {
            BufferedImage icon = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
            Graphics graphics = icon.getGraphics();
            graphics.setColor(Color.RED);
            graphics.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(icon, "png", png);
            body = png.toByteArray();
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
