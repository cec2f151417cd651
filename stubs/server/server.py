#!/usr/bin/env python3
"""Stand-in HTTP server for the app's online section, for local tests on this machine only.

It replaces the servers the app talks to (YouTube Data API v3 search/videos, the search
suggestion server, the video-URL server and the media/thumbnail hosts), which can't be had
here. Every answer is computed from the request and the made-up videos in videos.json.

Start: python3 stubs/server/server.py --port PORT   (PORT 0 picks a free port)
"""
import argparse
import json
import os
import re
import signal
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "videos.json"), encoding="utf-8") as f:
    VIDEOS = json.load(f)["videos"]
BY_ID = {v["id"]: v for v in VIDEOS}
with open(os.path.join(HERE, "thumb.png"), "rb") as f:
    THUMB = f.read()
with open(os.path.join(HERE, "sample.mp4"), "rb") as f:
    MEDIA = f.read()


def words(text):
    return set(re.findall(r"\w+", text.lower()))


def html_escape(s):
    return (s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace('"', "&quot;").replace("'", "&#39;"))


def safe_name(title):
    name = re.sub(r"[^A-Za-z0-9 ._-]", "", title).strip(" .")
    return re.sub(r"\s+", "_", name) or "video"


class ApiError(Exception):
    def __init__(self, code, message, reason):
        Exception.__init__(self, message)
        self.code, self.message, self.reason = code, message, reason


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def base(self):
        return "http://" + self.headers.get("Host", "%s:%d" % self.server.server_address[:2])

    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_media(self, ranges):
        # a byte range ("bytes=0-0" first, as FileDownloader asks) is answered as media hosts do
        r = re.match(r"^bytes=(\d+)-(\d*)$", ranges)
        if not r or int(r.group(1)) >= len(MEDIA):
            return self.send(200, MEDIA, "video/mp4")
        start = int(r.group(1))
        end = min(int(r.group(2) or len(MEDIA) - 1), len(MEDIA) - 1)
        self.send_response(206)
        self.send_header("Content-Range", "bytes %d-%d/%d" % (start, end, len(MEDIA)))
        self.send_header("Content-Type", "video/mp4")
        self.send_header("Content-Length", str(end - start + 1))
        self.end_headers()
        half = (start + end + 1) // 2
        self.wfile.write(MEDIA[start:half])
        self.wfile.flush()
        time.sleep(0.3)  # the rest comes a moment later, as over a network, so progress shows
        self.wfile.write(MEDIA[half:end + 1])

    def send_json(self, code, obj):
        self.send(code, json.dumps(obj).encode("utf-8"), "application/json; charset=UTF-8")

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        path = url.path
        try:
            if path.startswith("/youtube/v3/"):
                if "key" not in q:
                    raise ApiError(400, "The request is missing a valid API key.", "badRequest")
                if path == "/youtube/v3/search":
                    return self.send_json(200, self.search(q))
                if path == "/youtube/v3/videos":
                    return self.send_json(200, self.videos(q))
                raise ApiError(404, "Not Found", "notFound")
            if path == "/complete/search":
                return self.suggest(q.get("q", ""))
            if path == "/api/getVideoUrl.php":
                vid = parse_qs(urlparse(q.get("url", "")).query).get("v", [""])[0]
                if vid not in BY_ID:
                    return self.send_json(404, {"error": "video not found: " + vid})
                return self.send_json(200, {"filename": safe_name(BY_ID[vid]["title"]) + ".mp4",
                                            "url": "%s/media/%s.mp4" % (self.base(), vid)})
            m = re.match(r"^/media/([^/]+)\.mp4$", path)
            if m and m.group(1) in BY_ID:
                return self.send_media(self.headers.get("Range", ""))
            if path == "/thumb.png":
                return self.send(200, THUMB, "image/png")
            self.send_json(404, {"error": "not found: " + path})
        except ApiError as e:
            self.send_json(e.code, {"error": {"code": e.code, "message": e.message, "errors": [
                {"domain": "global", "reason": e.reason, "message": e.message}]}})

    def page(self, kind, found, q, default_max):
        try:
            size = min(max(int(q.get("maxResults", default_max)), 0), 50)
        except ValueError:
            raise ApiError(400, "Invalid value for maxResults.", "invalidParameter")
        token = q.get("pageToken", "") or "0"
        if not token.isdigit():
            raise ApiError(400, "The request specifies an invalid page token.", "invalidPageToken")
        start = int(token)
        resp = {"kind": kind, "pageInfo": {"totalResults": len(found), "resultsPerPage": size}}
        if start + size < len(found):
            resp["nextPageToken"] = str(start + size)
        if start > 0:
            resp["prevPageToken"] = str(max(start - size, 0))
        return resp, found[start:start + size]

    def search(self, q):
        related = q.get("relatedToVideoId", "")
        if related:
            src = BY_ID.get(related)
            keys = {w for w in words(src["title"]) if len(w) >= 3} if src else set()
            found = [v for v in VIDEOS if src and v is not src and (
                v["channelTitle"] == src["channelTitle"] or keys & words(v["title"]))]
        else:
            terms = words(q.get("q", ""))
            found = [v for v in VIDEOS
                     if terms and terms <= words(v["title"] + " " + v["description"])]
        resp, items = self.page("youtube#searchListResponse", found, q, 5)
        resp["items"] = [{"kind": "youtube#searchResult",
                          "id": {"kind": "youtube#video", "videoId": v["id"]}} for v in items]
        return resp

    def videos(self, q):
        if "id" in q:
            ids = [i.strip() for i in q["id"].split(",")]
            items = [BY_ID[i] for i in ids if i in BY_ID]
            resp = {"kind": "youtube#videoListResponse",
                    "pageInfo": {"totalResults": len(items), "resultsPerPage": len(items)}}
        elif q.get("chart") == "mostPopular":
            region = (q.get("regionCode") or "US").upper()
            found = sorted((v for v in VIDEOS if region in v["regionCodes"]),
                           key=lambda v: -v["viewCount"])
            resp, items = self.page("youtube#videoListResponse", found, q, 5)
        else:
            raise ApiError(400, "No filter selected. Expected one of: id, chart.", "missingRequiredParameter")
        resp["items"] = [self.video_item(v) for v in items]
        return resp

    def video_item(self, v):
        thumb = {"url": "%s/thumb.png?v=%s" % (self.base(), v["id"])}
        return {"kind": "youtube#video", "id": v["id"],
                "snippet": {"publishedAt": v["publishedAt"], "title": v["title"],
                            "description": v["description"], "channelTitle": v["channelTitle"],
                            "thumbnails": {"default": thumb, "medium": thumb, "high": thumb}},
                "contentDetails": {"duration": v["duration"]},
                "statistics": {k: str(v[k]) for k in ("viewCount", "likeCount", "dislikeCount")}}

    def suggest(self, text):
        typed = text.strip().lower()
        found = []
        for v in VIDEOS:
            title = v["title"].lower()
            if typed and typed in title and title not in found:
                found.append(title)
        body = [text, [[html_escape(t), 0, []] for t in found[:10]], {"k": 1}]
        js = "window.google.ac.h(" + json.dumps(body, ensure_ascii=False, separators=(",", ":")) + ")"
        self.send(200, js.encode("utf-8"), "text/javascript; charset=UTF-8")


def main():
    parser = argparse.ArgumentParser(description="Stand-in server for local tests.")
    parser.add_argument("--port", type=int, default=0)
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    signal.signal(signal.SIGTERM, lambda signum, frame: sys.exit(0))
    print("listening on http://127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
