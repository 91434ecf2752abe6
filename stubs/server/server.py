#!/usr/bin/env python3
"""Stand-in for every server the app talks to: the school's PHP API (school.example, and the files and
vehicle-tracking URL it names), the portal that tells the app where its school's API is
(schoolinfo.example, portal.example), the module-list server (https://modules.portal.example) and the
maker's remote kill switch (203.0.113.10/connect_baby.php). It also stands in for the SMS gateway that
texts the login OTP.

Run:  python3 stubs/server/server.py [--port 8089] [--dir target/server]

It listens on 127.0.0.1:PORT as an HTTP proxy. A JVM started with -Dhttp(s).proxyHost=127.0.0.1
-Dhttp(s).proxyPort=PORT -Djavax.net.ssl.trustStore=DIR/truststore.p12 (password changeit) reaches it
with the app's own URLs: plain http requests carry the absolute URL, https comes as CONNECT and is
served over TLS with a certificate made here on first start. A relative request made straight to the
server is the tester's door: GET /sms?mobile=M gives the last text sent to M (404 when none).

Every answer is worked out from the request and from data.json beside this file; what the app sends
(feedback, poll answers, references, device and FCM ids, logouts, error reports, OTP texts) is kept in
DIR/state.json and read back. Standard library only.
"""
import argparse
import calendar
import datetime
import json
import math
import os
import re
import shutil
import socketserver
import ssl
import struct
import subprocess
import sys
import threading
import time
import urllib.parse
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
MONTHS = [None] + ["January", "February", "March", "April", "May", "June", "July", "August", "September",
                   "October", "November", "December"]
# The app's fixed hosts (its code builds these URLs); the school's own host comes from data.json.
PORTAL_HOSTS = ("schoolinfo.example", "portal.example")
MODULES_HOST = "modules.portal.example"
KILL_SWITCH_HOST = "203.0.113.10"
CERT_HOSTS = (MODULES_HOST, "school.example", "portal.example", "schoolinfo.example")
NOT_FOUND = "0"

# The keys each reply row carries: every key the app's parser reads with getString.
KEYS = {
    "student": ["id", "session", "stu_name", "fat_name", "mot_name", "sex", "mobile", "dob", "class", "sec", "adm_no",
                "roll_no", "image", "transport", "fee_category", "address", "vehical1", "vehical2", "app_update_date"],
    "timetable": ["id", "class", "section", "dayname"] + ["sub%d" % i for i in range(1, 11)]
                 + ["per%d" % i for i in range(1, 11)],
    "result": ["id", "s_r_no", "term", "exam", "subject", "marks", "max_marks"],
    "message": ["id", "stu_id", "date", "sender", "message", "message_type", "sendby", "url", "sender_pic", "sender_id"],
    "my_photo": ["id", "stu_id", "description", "created_date", "path", "status"],
    "homework": ["id", "date", "sender_id", "sender_name", "authority", "type", "class", "sec", "subject", "title",
                 "content", "path"],
    "voice_call": ["id", "title", "file_name", "date", "posttime", "path", "senderImage"],
    "gallery_category": ["id", "event", "discription", "file_name", "date", "no_of_photos", "path", "app_update_date"],
    "gallery_photo": ["id", "file_name", "caption", "category_id", "path", "status", "app_update_date"],
    "attendance": ["id", "srno", "date", "status", "session"],
    "fee": ["id", "session", "reciept", "month", "date", "amount", "type", "online", "cheque_no", "bank"],
    "feedback": ["id", "sender_id", "reciever_type", "date", "title", "message"],
    "leave": ["id", "stu_id", "session", "date_from", "date_to", "apply_date", "reason", "attachment",
              "approval_status", "approved_by", "approved_date"],
    "classmate": ["id", "class", "sec", "name", "img", "dob", "app_update_date", "gender"],
    "event": ["id", "event", "description", "day", "month", "year", "not_days", "no_of_time", "no_time1", "no_time2",
              "no_time3", "no_time4"],
    "teacher": ["id", "name", "img", "dept", "phone", "type", "status", "dob", "app_update_date"],
    "other_detail": ["id", "type", "shop_name", "address", "mobile", "website", "image", "uniform", "class", "section"],
    "syllabus": ["id", "path", "title"],
    "news": ["id", "title", "news", "attachment", "date", "end_date", "app_update_date"],
    "poll": ["id", "question", "questionLink"] + ["ans%d" % i for i in range(1, 9)] + ["link%d" % i for i in range(1, 9)]
            + ["votedAnswer", "isPublished"],
    "playlist": ["id", "videosCount", "playlistName", "playlistDescription", "playlistThumbnail", "dateToDisplay",
                 "dateInserted", "appUpdateDate", "appUpdate"],
    "video": ["id", "name", "videoDuration", "videoLinkOrId"],
    "vehicle": ["device_id", "vehicle_no", "location_description", "latitude", "longitude", "speed", "date_time"],
}

# Which reply row each list of data.json gives.
DATA_KINDS = [("students", "student"), ("timetable", "timetable"), ("results", "result"), ("messages", "message"),
              ("my_photos", "my_photo"), ("homework", "homework"), ("voice_calls", "voice_call"),
              ("gallery_categories", "gallery_category"), ("gallery_photos", "gallery_photo"), ("fees", "fee"),
              ("feedback", "feedback"), ("leave", "leave"), ("pupils", "classmate"), ("events", "event"),
              ("teachers", "teacher"), ("other_details", "other_detail"), ("syllabus", "syllabus"), ("news", "news"),
              ("polls", "poll"), ("video_playlists", "playlist"), ("vehicles", "vehicle")]

# ---------------------------------------------------------------------------------------------------------------
# dates written in data.json as ${today}, ${today-1}, ${today+2:d}, ${month+14:MMMM}, ${today:yyyy}

_DATE_TOKEN = re.compile(r"\$\{(today|month)([+-]\d+)?(?::(\w+))?\}")


def _date_value(m):
    today = datetime.date.today()
    base = today if m.group(1) == "today" else today.replace(day=1)
    d = base + datetime.timedelta(days=int(m.group(2) or 0))
    fmt = m.group(3)
    if fmt is None:
        return d.isoformat()
    return {"d": str(d.day), "dd": "%02d" % d.day, "MM": "%02d" % d.month, "MMMM": MONTHS[d.month],
            "yyyy": str(d.year)}[fmt]


def render(value):
    """Copies a value from data.json with every date token worked out for today."""
    if isinstance(value, str):
        return _DATE_TOKEN.sub(_date_value, value)
    if isinstance(value, list):
        return [render(v) for v in value]
    if isinstance(value, dict):
        return {k: render(v) for k, v in value.items()}
    return value


def row(item, kind, **override):
    """The reply row of one item: exactly the keys the app reads, every value a string."""
    item = dict(item, **override)
    return {k: str(render(item[k])) for k in KEYS[kind]}


def to_int(text, default=0):
    try:
        return int(str(text).strip())
    except ValueError:
        return default


# ---------------------------------------------------------------------------------------------------------------
# files the data names: made here, so they are small but valid


def make_png(name):
    """A 96x64 RGB picture: a colour from the name, with a lighter band, so that pictures differ."""
    seed = zlib.crc32(name.encode())
    r, g, b = 60 + seed % 160, 60 + (seed >> 8) % 160, 60 + (seed >> 16) % 160
    width, height = 96, 64
    raw = bytearray()
    for y in range(height):
        raw.append(0)
        band = 20 <= y < 44
        for x in range(width):
            k = 60 if band and (x // 8) % 2 == 0 else 0
            raw += bytes((min(255, r + k), min(255, g + k), min(255, b + k)))

    def chunk(tag, body):
        return struct.pack(">I", len(body)) + tag + body + struct.pack(">I", zlib.crc32(tag + body) & 0xffffffff)

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(bytes(raw), 9)) + chunk(b"IEND", b""))


def make_pdf(title):
    """A one-page PDF that shows the file's title."""
    text = title.replace("\\", "").replace("(", "").replace(")", "")
    stream = ("BT /F1 18 Tf 72 720 Td (%s) Tj ET" % text).encode("latin-1", "replace")
    objects = [b"<< /Type /Catalog /Pages 2 0 R >>",
               b"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
               b"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R "
               b"/Resources << /Font << /F1 5 0 R >> >> >>",
               b"<< /Length %d >>\nstream\n" % len(stream) + stream + b"\nendstream",
               b"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"]
    out = bytearray(b"%PDF-1.4\n")
    offsets = []
    for number, body in enumerate(objects, 1):
        offsets.append(len(out))
        out += b"%d 0 obj\n" % number + body + b"\nendobj\n"
    xref = len(out)
    out += b"xref\n0 %d\n0000000000 65535 f \n" % (len(objects) + 1)
    for offset in offsets:
        out += b"%010d 00000 n \n" % offset
    out += b"trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objects) + 1, xref)
    return bytes(out)


def make_wav(name):
    """One second of a tone (8 kHz, 16-bit mono), its pitch taken from the name."""
    rate, hz = 8000, 330 + zlib.crc32(name.encode()) % 400
    samples = b"".join(struct.pack("<h", int(9000 * math.sin(2 * math.pi * hz * i / rate))) for i in range(rate))
    return (b"RIFF" + struct.pack("<I", 36 + len(samples)) + b"WAVEfmt "
            + struct.pack("<IHHIIHH", 16, 1, 1, rate, rate * 2, 2, 16) + b"data" + struct.pack("<I", len(samples))
            + samples)


FILE_TYPES = {".png": ("image/png", make_png), ".pdf": ("application/pdf", make_pdf),
              ".wav": ("audio/wav", make_wav)}


LABEL_KEYS = ("title", "event", "caption", "playlistName", "question", "message", "reason", "school_name")


def urls_in(value, label=""):
    """Every http URL written in the data (news attachments hold several, comma-separated), each with the
    title of the row that names it."""
    if isinstance(value, str):
        return [(u, label) for u in value.split(",") if u.startswith("http://") or u.startswith("https://")]
    if isinstance(value, list):
        return [pair for v in value for pair in urls_in(v, label)]
    if isinstance(value, dict):
        label = next((value[k] for k in LABEL_KEYS if isinstance(value.get(k), str)), label)
        return [pair for v in value.values() for pair in urls_in(v, label)]
    return []


# ---------------------------------------------------------------------------------------------------------------
# stored data and state


class Store:
    def __init__(self, data_path, state_path):
        with open(data_path, encoding="utf-8") as f:
            self.data = json.load(f)
        self.state_path = state_path
        self.lock = threading.Lock()
        self.state = {"feedback": [], "poll_votes": {}, "references": [], "devices": [], "logouts": [],
                      "errors": [], "outbox": {}}
        if os.path.exists(state_path):
            with open(state_path, encoding="utf-8") as f:
                self.state.update(json.load(f))
        self.check()
        self.files = {}
        for url, label in urls_in(self.data):
            parts = urllib.parse.urlsplit(url)
            ext = os.path.splitext(parts.path)[1].lower()
            if ext in FILE_TYPES:
                self.files[(parts.hostname, parts.path)] = (ext, label)

    def check(self):
        """Stops at start when a row of data.json lacks a key that its reply carries."""
        computed = {"gallery_categories": ("no_of_photos",), "polls": ("votedAnswer",),
                    "video_playlists": ("videosCount",), "vehicles": ("location_description", "latitude",
                                                                      "longitude", "date_time")}
        for collection, kind in DATA_KINDS:
            for n, item in enumerate(self.data[collection]):
                missing = [k for k in KEYS[kind] if k not in item and k not in computed.get(collection, ())]
                if missing:
                    raise SystemExit("data.json: %s[%d] lacks %s" % (collection, n, ", ".join(missing)))

    def save(self):
        tmp = self.state_path + ".tmp"
        with open(tmp, "w", encoding="utf-8") as f:
            json.dump(self.state, f, indent=1)
        os.replace(tmp, self.state_path)

    # look-ups
    def school(self, code):
        for s in self.data["schools"]:
            if code and code in (s["school_code"], s["aap_code"]):
                return s
        return None

    def school_by_api(self, host, path):
        for s in self.data["schools"]:
            u = urllib.parse.urlsplit(s["url"])
            if u.hostname == host and path.startswith(u.path):
                return s, path[len(u.path):]
        return None, None

    def student(self, key):
        for s in self.data["students"]:
            if key and key in (s["id"], s["adm_no"]):
                return s
        return None

    def students_of(self, mobile):
        return [s for s in self.data["students"] if mobile and s["mobile"] == mobile]

    def mobile_known(self, mobile):
        return bool(self.students_of(mobile))


# ---------------------------------------------------------------------------------------------------------------
# the school's API (school.example/app/api_v2/Requests/...) and the portals


def none_found(message):
    return [{"id": NOT_FOUND, "message": message}]


def newer(rows, last):
    last = to_int(last)
    return [r for r in rows if to_int(r["id"]) > last]


class Api:
    """One method per endpoint; each gets the request parameters and returns (status, content type, body)."""

    def __init__(self, store):
        self.store = store
        self.data = store.data

    # helpers
    @staticmethod
    def json(obj, status=200):
        return status, "application/json; charset=utf-8", json.dumps(obj, separators=(",", ":")).encode()

    @staticmethod
    def text(s, status=200):
        return status, "text/html; charset=utf-8", s.encode()

    def rows_or_none(self, rows, message):
        return self.json(rows if rows else none_found(message))

    # --- the portal (schoolinfo.example and portal.example) ---
    def check_school_student(self, p):
        school = self.store.school(p.get("sc", ""))
        if school is None:
            return self.json([{"school_code": "0", "message": "School not found. Please contact your school."}])
        reply = {"school_code": school["school_code"], "url": school["url"], "aap_code": school["aap_code"],
                 "school_study_zone": school["school_study_zone"]}
        reply.update(school["modules"])  # module flags; "message" is the messages flag here
        return self.json([reply])

    def add_error(self, p):
        if not p.get("mess") or not p.get("app_code"):
            return self.text("0,Required fields missing")
        with self.store.lock:
            errors = self.store.state["errors"]
            new_id = max([e["id"] for e in errors] + [0]) + 1
            errors.append({"id": new_id, **{k: p.get(k, "") for k in
                                             ("app_code", "mob", "device", "mess", "date", "os", "type")}})
            self.store.save()
        return self.text("%d,Logged" % new_id)

    # --- the module-list server (https://modules.portal.example) ---
    def get_modules(self, p):
        school = self.store.school(p.get("schoolCode", ""))
        if school is None:
            return self.json({"response_code": 0, "message": "School not found"})
        return self.json({"response_code": 1, "data": [{"moduleName": n} for n in school["portal_modules"]]})

    # --- the maker's kill switch (203.0.113.10) ---
    def connect_baby(self, p):
        # A licence-style check: this copy holds no licence, so the answer is always the refusal "1".
        return self.text("1")

    # --- login ---
    def getSchool_info(self, p, school):
        if p.get("school_code") != school["school_code"]:
            return self.json([{"school_code": "0", "message": "School not found"}])
        return self.json([render(school["info"])])

    def check_user(self, p, school):
        if p.get("sc") not in (school["school_code"], school["aap_code"]):
            return self.json(none_found("School not found"))
        students = self.store.students_of(p.get("mobile", ""))
        if not students:
            return self.json(none_found("This mobile number is not registered with the school."))
        return self.json([row(s, "student") for s in students])

    def checkOTP(self, p, school):
        mobile, otp = p.get("mobile", ""), p.get("otp", "")
        if not self.store.mobile_known(mobile):
            return self.text("0,This mobile number is not registered with the school.")
        if not re.fullmatch(r"\d{4,6}", otp):
            return self.text("0,Invalid OTP request")
        text = "Your OTP is %s" % otp
        with self.store.lock:
            self.store.state["outbox"].setdefault(mobile, []).append(
                {"text": text, "otp": otp, "school_code": p.get("school_code", ""), "at": now()})
            self.store.save()
        return self.text("1,Success")

    def UpdateUser(self, p, school):
        mobile = p.get("mob", "")
        if not self.store.mobile_known(mobile):
            return self.text("0,This mobile number is not registered with the school.")
        with self.store.lock:
            devices = self.store.state["devices"]
            for d in devices:
                if d["mob"] == mobile and d["imei"] == p.get("imei", "") and d["active"]:
                    d["active"] = False
            devices.append({"mob": mobile, "fcmid": p.get("fcmid", ""), "imei": p.get("imei", ""), "at": now(),
                            "active": True})
            self.store.save()
        return self.text("1,User updated")

    def logout(self, p, school):
        fcm = p.get("fcm_id", "")
        with self.store.lock:
            hits = [d for d in self.store.state["devices"] if d["active"] and d["fcmid"] == fcm]
            for d in hits:
                d["active"] = False
            if hits:
                self.store.state["logouts"].append({"fcm_id": fcm, "mob": hits[-1]["mob"], "at": now()})
                self.store.save()
        return self.text("1,Logged out successfully" if hits else "0,Device not registered")

    def verify_user(self, p, school):
        # The app logs the user out on a reply holding "1,"; a registered device stays valid, and so
        # does an unknown one (the app then simply carries on).
        fcm = p.get("fcm", "")
        active = any(d["active"] and d["fcmid"] == fcm for d in self.store.state["devices"])
        return self.text("0,active" if active else "0,unknown device")

    def version(self, p, school):
        return self.text("version_code: %s" % self.data["app"]["version_code"])

    # --- student data ---
    def _student_or(self, key, message):
        s = self.store.student(key)
        return s, (None if s else self.json(none_found(message)))

    def getTimetable(self, p, school):
        s, fail = self._student_or(p.get("id"), "Student not found")
        if fail:
            return fail
        rows = [row(t, "timetable") for t in self.data["timetable"]
                if t["class"] == s["class"] and t["section"] == s["sec"]]
        return self.rows_or_none(rows, "No timetable found")

    def getResult(self, p, school):
        rows = [row(r, "result") for r in self.data["results"] if r["s_r_no"] == p.get("srno")]
        return self.rows_or_none(rows, "No result found")

    def getMessage(self, p, school):
        rows = [row(m, "message") for m in self.data["messages"] if m["stu_id"] == p.get("id")]
        return self.rows_or_none(newer(rows, p.get("msg_id")), "No new message")

    def getMy_photo(self, p, school):
        rows = [row(m, "my_photo") for m in self.data["my_photos"] if m["stu_id"] == p.get("stu_id")]
        return self.rows_or_none(newer(rows, p.get("last_id")), "No new photo")

    def getHomework(self, p, school):
        s, fail = self._student_or(p.get("stu_id"), "Student not found")
        if fail:
            return fail
        rows = [row(h, "homework") for h in self.data["homework"] if h["class"] == s["class"] and h["sec"] == s["sec"]]
        return self.rows_or_none(newer(rows, p.get("last_id")), "No new homework")

    def getVoice_call(self, p, school):
        rows = [row(v, "voice_call") for v in self.data["voice_calls"] if v["stu_id"] == p.get("id")]
        return self.rows_or_none(newer(rows, p.get("msg_id")), "No new voice call")

    def _categories(self):
        rows = []
        for c in self.data["gallery_categories"]:
            count = sum(1 for ph in self.data["gallery_photos"] if ph["category_id"] == c["id"] and ph["status"] == "1")
            rows.append(row(c, "gallery_category", no_of_photos=str(count)))
        return rows

    def getGallery_category(self, p, school, volley):
        # The gallery is the school's: the student ids sent along do not narrow it.
        if volley:  # UI/ActivityGallery reads {"response_code","data"}
            rows = self._categories()
            return self.json({"response_code": 1, "data": rows} if rows else
                             {"response_code": 0, "message": "No gallery found", "data": []})
        return self.rows_or_none(newer(self._categories(), p.get("last_id")), "No new gallery")

    def getGallery_photo(self, p, school, volley):
        wanted = set(i.strip() for i in p.get("cat_id", "").split(",") if i.strip())
        rows = [row(ph, "gallery_photo") for ph in self.data["gallery_photos"] if ph["category_id"] in wanted]
        if volley:
            return self.json({"response_code": 1, "data": rows} if rows else
                             {"response_code": 0, "message": "No photos found", "data": []})
        return self.rows_or_none(rows, "No photos found")

    def _attendance(self, s):
        a = self.data["attendance"].get(s["id"])
        if a is None:
            return []
        today = datetime.date.today()
        day = (today.replace(day=1) - datetime.timedelta(days=1)).replace(day=1)  # first of the previous month
        rows = []
        while day <= today:
            if day.weekday() != calendar.SUNDAY:
                status = a["pattern"][day.toordinal() % len(a["pattern"])]
                rows.append({"id": str(day.toordinal()), "srno": s["adm_no"], "date": day.isoformat(),
                             "status": status, "session": a["session"]})
            day += datetime.timedelta(days=1)
        return rows

    def getAttendance(self, p, school, volley):
        s = self.store.student(p.get("id"))
        rows = self._attendance(s) if s else []
        if p.get("session") and s and p["session"] != s["session"]:
            rows = []
        if p.get("date") not in (None, "", "0"):
            rows = [r for r in rows if r["date"] == p["date"]]
        if volley:  # newUi/ActivityAttendance reads {"response_code","data"}
            return self.json({"response_code": 1, "data": rows} if rows else
                             {"response_code": 0, "message": "No attendance found", "data": []})
        return self.rows_or_none(rows, "No attendance found")

    def getfee(self, p, school):
        rows = [row(f, "fee") for f in self.data["fees"]
                if f["id"] == p.get("id") and (not p.get("session") or f["session"] == p["session"])]
        return self.rows_or_none(rows, "No fee record found")

    def _feedback_rows(self):
        return self.data["feedback"] + self.store.state["feedback"]

    def getFeedback(self, p, school):
        rows = [row(f, "feedback") for f in self._feedback_rows() if f["sender_id"] == p.get("id")]
        return self.rows_or_none(rows, "No feedback found")

    def feedback(self, p, school):
        sender = self.store.student(p.get("sender_id", ""))
        if sender is None:
            return self.text("0,Student not found")
        if not p.get("type") or not p.get("title") or not p.get("message"):
            return self.text("0,Please fill all details")
        with self.store.lock:
            new_id = max(to_int(f["id"]) for f in self._feedback_rows()) + 1
            self.store.state["feedback"].append({
                "id": str(new_id), "sender_id": sender["id"], "reciever_type": p["type"],
                "date": p.get("date") or now(), "title": p["title"], "message": p["message"],
                "class": p.get("class", ""), "section": p.get("section", "")})
            self.store.save()
        return self.text("%d,Feedback submitted successfully" % new_id)

    def getLeave(self, p, school):
        rows = [row(lv, "leave") for lv in self.data["leave"] if lv["stu_id"] == p.get("id")]
        return self.rows_or_none(rows, "No leave found")

    def getClassmates(self, p, school):
        s, fail = self._student_or(p.get("id"), "Student not found")
        if fail:
            return fail
        rows = [row(c, "classmate") for c in self.data["pupils"]
                if c["class"] == s["class"] and c["sec"] == s["sec"]]
        rows += [row(o, "classmate", name=o["stu_name"], img=o["image"], gender=o["sex"])
                 for o in self.data["students"] if o["class"] == s["class"] and o["sec"] == s["sec"]]
        rows.sort(key=lambda r: to_int(r["id"]))
        return self.rows_or_none(rows, "No classmates found")

    def getCalendar_event(self, p, school):
        rows, dates = [], set()
        for e in self.data["events"]:
            r = row(e, "event")
            when = (r["day"], r["month"], r["year"])
            if when in dates:  # one event a day: a later one on the same day would overwrite it
                continue
            dates.add(when)
            if not p.get("year") or r["year"] == p["year"]:
                rows.append(r)
        return self.rows_or_none(rows, "No event found")

    def getTeachers(self, p, school):
        s, fail = self._student_or(p.get("id"), "Student not found")
        if fail:
            return fail
        section = "%s-%s" % (s["class"], s["sec"])
        rows = [row(t, "teacher") for t in self.data["teachers"] if section in t["sections"]]
        return self.rows_or_none(rows, "No teacher found")

    def getOtherDetail(self, p, school):
        s, fail = self._student_or(p.get("id"), "Student not found")
        if fail:
            return fail
        rows = [row(o, "other_detail") for o in self.data["other_details"]
                if o["class"] == s["class"] and o["section"] == s["sec"]]
        return self.rows_or_none(rows, "No detail found")

    def getSllyabus(self, p, school):
        s, fail = self._student_or(p.get("stu_id"), "Student not found")
        if fail:
            return fail
        rows = [row(y, "syllabus") for y in self.data["syllabus"] if y["class"] == s["class"] and y["sec"] == s["sec"]]
        return self.rows_or_none(rows, "No syllabus found")

    def getNews(self, p, school, volley):
        # News is the school's: stu_id does not narrow it; last_id gives only newer news.
        rows = newer([row(n, "news") for n in self.data["news"]], p.get("last_id"))
        if volley:  # UI/News_activity reads {"response_code","data"}
            return self.json({"response_code": 1, "data": rows} if rows else
                             {"response_code": 0, "message": "No new news", "data": []})
        return self.rows_or_none(rows, "No new news")

    def get_news_headlines(self, p, school):
        return self.json({"response_code": 1, "data": [render(h) for h in self.data["news_headlines"]]})

    def get_dashboard_slider(self, p, school):
        d = render(self.data["dashboard"])
        return self.json({"response_code": 1, "data": {
            "sliders": [{"slider_type": s["slider_type"], "link": s["link"]} for s in d["sliders"]],
            "banner": d["banner"]}})

    # --- polls, references, videos ---
    def _voted(self, adm_no):
        votes = dict(self.data["poll_votes"].get(adm_no, {}))
        votes.update({k: v["answer"] for k, v in self.store.state["poll_votes"].get(adm_no, {}).items()})
        return votes

    def get_polls(self, p, school):
        s = self.store.student(p.get("adm_no", ""))
        if s is None:
            return self.json({"response_code": 0, "message": "Student not found", "data": []})
        voted = self._voted(s["adm_no"])
        return self.json({"response_code": 1,
                          "data": [row(q, "poll", votedAnswer=voted.get(q["id"], "")) for q in self.data["polls"]]})

    def set_polls(self, p, school):
        s = self.store.student(p.get("adm_no", ""))
        poll = next((q for q in self.data["polls"] if q["id"] == p.get("poll_id")), None)
        if s is None or poll is None:
            return self.json({"response_code": 0, "message": "Student or poll not found"})
        answers = [poll["ans%d" % i] for i in range(1, 9)]
        answer, slot = p.get("answer", ""), to_int(p.get("answer_id"))
        if not answer or answer not in answers or (1 <= slot <= 8 and answers[slot - 1] != answer):
            return self.json({"response_code": 0, "message": "Invalid answer"})
        with self.store.lock:
            self.store.state["poll_votes"].setdefault(s["adm_no"], {})[poll["id"]] = {
                "answer": answer, "answer_id": str(answers.index(answer) + 1), "at": now()}
            self.store.save()
        return self.json({"response_code": 1, "message": "Your vote has been recorded"})

    def add_reference(self, p, school):
        if self.store.student(p.get("entered_by", "")) is None:
            return self.json({"response_code": 0, "message": "Student not found"})
        if not p.get("name"):
            return self.json({"response_code": 0, "message": "Please enter the guardian name"})
        for key in ("mobile", "alt_mobile"):
            if (key == "mobile" or p.get(key)) and not re.fullmatch(r"\d{10}", p.get(key, "")):
                return self.json({"response_code": 0, "message": "Please enter a valid mobile number"})
        with self.store.lock:
            refs = self.store.state["references"]
            new_id = max([to_int(r["id"]) for r in refs] + [0]) + 1
            keys = ("name", "mobile", "alt_mobile", "stu1Name", "stu1Class", "stu1School", "stu2Name", "stu2Class",
                    "stu2School", "address", "remark", "entered_by")
            refs.append({"id": str(new_id), **{k: p.get(k, "") for k in keys}, "at": now()})
            self.store.save()
        return self.json({"response_code": 1, "message": "Reference added", "id": str(new_id)})

    def get_video_playlists(self, p, school):
        return self.json({"payload": [row(pl, "playlist", videosCount=str(len(pl["videos"])))
                                      for pl in self.data["video_playlists"]]})

    def get_playlist_videos(self, p, school):
        pl = next((x for x in self.data["video_playlists"] if x["id"] == p.get("playlist_id")), None)
        return self.json({"payload": [row(v, "video") for v in pl["videos"]] if pl else []})

    # --- the vehicle-tracking URL (veh_url) ---
    def vehicle_location(self, p, school):
        wanted = [v.strip() for v in p.get("vehicle_no", "").split(",") if v.strip()]
        rows = []
        for v in self.data["vehicles"]:
            if v["vehicle_no"] in wanted:
                lat, lon, place = position(v["route"], time.time())
                rows.append(row(v, "vehicle", location_description=place, latitude="%.6f" % lat,
                                longitude="%.6f" % lon, date_time=now()))
        if not rows:
            rows = [{k: "" for k in KEYS["vehicle"]}]  # an empty device_id: the app keeps what it shows
        return self.json({"detail_data": rows})


def position(route, t, leg_seconds=90):
    """Where a bus is at time t: it runs the route's stops to the school and back, one leg per 90 s."""
    legs = len(route) - 1
    at = (t / leg_seconds) % (2 * legs)
    if at > legs:
        at = 2 * legs - at
    i = min(int(at), legs - 1)
    f = at - i
    lat = float(route[i][0]) + f * (float(route[i + 1][0]) - float(route[i][0]))
    lon = float(route[i][1]) + f * (float(route[i + 1][1]) - float(route[i][1]))
    return lat, lon, route[int(round(at))][2]


def now():
    return datetime.datetime.now().strftime("%Y-%m-%d %H:%M:%S")


# The school's API: BASE + name + ".php".
SCHOOL_ENDPOINTS = ("getSchool_info", "check_user", "checkOTP", "UpdateUser", "logout", "verify_user", "version",
                    "getTimetable", "getResult", "getMessage", "getMy_photo", "getHomework", "getVoice_call",
                    "getGallery_category", "getGallery_photo", "getAttendance", "getfee", "getFeedback", "feedback",
                    "getLeave", "getClassmates", "getCalendar_event", "getTeachers", "getOtherDetail", "getSllyabus",
                    "getNews", "get_news_headlines", "get_dashboard_slider", "get_polls", "set_polls",
                    "add_reference", "get_video_playlists", "get_playlist_videos")
# Endpoints whose two callers read different shapes: Service_Download (through ServerOperation) reads a JSON
# array, the screens (through Volley) read {"response_code","data"}. ServerOperation sends the form as
# "application/x-www-form-urlencoded"; Volley sends "application/x-www-form-urlencoded; charset=UTF-8", or no
# body at all when it has no parameters. The reply takes the shape of the caller the request came from.
TWO_SHAPES = ("getGallery_category", "getGallery_photo", "getAttendance", "getNews")
# Replies the app ignores when they hold "0," anywhere (ParseTimetable, ParseMy_photos, ParseAttendance, version).
ZERO_COMMA_TRAP = ("getTimetable", "getMy_photo", "getAttendance", "version")


# ---------------------------------------------------------------------------------------------------------------
# the proxy


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "StandIn/1"
    timeout = 300
    tunnel_host = None

    def log_message(self, fmt, *args):
        sys.stderr.write("%s [%s] %s\n" % (self.log_date_time_string(), self.tunnel_host or "-", fmt % args))

    # --- CONNECT: https through the proxy ---
    def do_CONNECT(self):
        host = self.path.rsplit(":", 1)[0].lower()
        if host not in CERT_HOSTS:
            self.close_connection = True
            self.reply(502, "text/plain", b"unknown host " + host.encode())
            return
        self.send_response(200, "Connection established")
        self.end_headers()
        self.wfile.flush()
        try:
            tls = self.server.tls.wrap_socket(self.connection, server_side=True)
        except (ssl.SSLError, OSError) as e:
            self.log_message("TLS handshake with the client failed for %s: %s", host, e)
            self.close_connection = True
            return
        self.connection = tls
        self.rfile = tls.makefile("rb")
        self.wfile = socketserver._SocketWriter(tls)
        self.tunnel_host = host
        self.close_connection = False  # go on reading requests, now inside the tunnel

    def handle(self):
        try:
            super().handle()
        except (ConnectionError, TimeoutError, ssl.SSLError):
            self.close_connection = True  # the client went away (for example its JVM ended)

    def finish(self):
        try:
            super().finish()
        finally:
            if self.tunnel_host:
                try:
                    self.connection.close()
                except OSError:
                    pass

    def do_GET(self):
        self.serve()

    def do_POST(self):
        self.serve()

    def do_HEAD(self):
        self.serve(head=True)

    # --- one request ---
    def body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            out = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                        pass
                    return out
                out += self.rfile.read(size)
                self.rfile.readline()
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length else b""

    def reply(self, status, ctype, payload, head=False):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(payload)))
        if self.close_connection:
            self.send_header("Connection", "close")
        self.end_headers()
        if not head:
            self.wfile.write(payload)

    def serve(self, head=False):
        raw = self.body()
        target = urllib.parse.urlsplit(self.path)
        if target.scheme:  # absolute URL: a proxied plain http request
            host = target.hostname
        elif self.tunnel_host:  # inside an https tunnel
            host = self.tunnel_host
        else:
            host = (self.headers.get("Host") or "").rsplit(":", 1)[0].lower()
            if host in ("", "127.0.0.1", "localhost"):
                return self.door(target, head)
        params = {k: v[-1] for k, v in urllib.parse.parse_qs(target.query, keep_blank_values=True).items()}
        if raw:
            params.update({k: v[-1] for k, v in
                           urllib.parse.parse_qs(raw.decode("utf-8", "replace"), keep_blank_values=True).items()})
        try:
            status, ctype, payload = self.route((host or "").lower(), target.path, params)
        except Exception as e:  # a fault here is the stand-in's own; say so plainly
            self.log_message("error answering %s%s: %r", host, target.path, e)
            status, ctype, payload = 500, "text/plain", ("stand-in server error: %r" % e).encode()
        self.reply(status, ctype, payload, head)

    def route(self, host, path, params):
        store, api = self.server.store, self.server.api
        name = path.rsplit("/", 1)[-1]
        if host in PORTAL_HOSTS and path == "/Requests/check_school_student.php":
            return api.check_school_student(params)
        if host == "portal.example" and path == "/Requests/add_error.php":
            return api.add_error(params)
        if host == MODULES_HOST and path == "/Requests/get_modules.php":
            return api.get_modules(params)
        if host == KILL_SWITCH_HOST and path == "/connect_baby.php":
            return api.connect_baby(params)
        school, endpoint = store.school_by_api(host, path)
        if school is not None and endpoint.endswith(".php"):
            if endpoint[:-4] not in SCHOOL_ENDPOINTS:
                return api.text("No such request", 404)
            method = getattr(api, endpoint[:-4])
            if endpoint[:-4] in TWO_SHAPES:
                ctype = self.headers.get("Content-Type", "")
                reply = method(params, school, ctype.strip().lower() != "application/x-www-form-urlencoded")
            else:
                reply = method(params, school)
            if endpoint[:-4] in ZERO_COMMA_TRAP and b"0," in reply[2]:
                self.log_message("warning: the reply of %s holds \"0,\", which the app ignores", endpoint)
            return reply
        for s in store.data["schools"]:
            veh = urllib.parse.urlsplit(s["info"]["veh_url"])
            if host == veh.hostname and path == veh.path:
                return api.vehicle_location(params, s)
        if (host, path) in store.files:
            ext, label = store.files[(host, path)]
            ctype, make = FILE_TYPES[ext]
            source = render(label or os.path.splitext(name)[0]) if ext == ".pdf" else host + path
            return 200, ctype, self.server.file(host + path, lambda: make(source))
        known = {h for h in PORTAL_HOSTS + (MODULES_HOST, KILL_SWITCH_HOST)} | {h for h, _ in store.files} | {
            urllib.parse.urlsplit(s["url"]).hostname for s in store.data["schools"]}
        if host not in known:
            return 502, "text/plain", ("unknown host %s" % host).encode()
        return 404, "text/html; charset=utf-8", b"<html><body>404 Not Found</body></html>"

    # --- the tester's door (requests made straight to the server) ---
    def door(self, target, head):
        params = {k: v[-1] for k, v in urllib.parse.parse_qs(target.query, keep_blank_values=True).items()}
        if target.path == "/sms":
            texts = self.server.store.state["outbox"].get(params.get("mobile", ""), [])
            if texts:
                return self.reply(200, "text/plain; charset=utf-8", texts[-1]["text"].encode(), head)
            return self.reply(404, "text/plain; charset=utf-8", b"no text sent to this mobile", head)
        return self.reply(404, "text/plain; charset=utf-8",
                          b"stand-in server: GET /sms?mobile=M gives the last text sent to M", head)


class Server(ThreadingHTTPServer):
    daemon_threads = True
    request_queue_size = 64

    def __init__(self, address, store, tls):
        super().__init__(address, Handler)
        self.store, self.api, self.tls = store, Api(store), tls
        self._files, self._files_lock = {}, threading.Lock()

    def file(self, key, make):
        with self._files_lock:
            if key not in self._files:
                self._files[key] = make()
            return self._files[key]


# ---------------------------------------------------------------------------------------------------------------
# certificate and trust store, made on first start


def ensure_certificate(folder):
    cert, key, trust = (os.path.join(folder, n) for n in ("cert.pem", "key.pem", "truststore.p12"))
    if not (os.path.exists(cert) and os.path.exists(key)):
        for path in (cert, key, trust):
            if os.path.exists(path):
                os.remove(path)
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-sha256", "-days", "3650",
                        "-keyout", key, "-out", cert, "-subj", "/CN=" + CERT_HOSTS[0],
                        "-addext", "subjectAltName=" + ",".join("DNS:" + h for h in CERT_HOSTS)],
                       check=True, stdout=subprocess.DEVNULL, stderr=subprocess.PIPE)
    if not os.path.exists(trust):
        keytool = shutil.which("keytool")
        if keytool is None and os.environ.get("JAVA_HOME"):
            keytool = os.path.join(os.environ["JAVA_HOME"], "bin", "keytool")
        subprocess.run([keytool or "keytool", "-importcert", "-noprompt", "-alias", "standin", "-file", cert,
                        "-keystore", trust, "-storetype", "PKCS12", "-storepass", "changeit"],
                       check=True, stdout=subprocess.DEVNULL, stderr=subprocess.PIPE)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    return context


def main():
    parser = argparse.ArgumentParser(description=__doc__.split("\n\n")[0])
    parser.add_argument("--port", type=int, default=8089)
    parser.add_argument("--dir", default="target/server", help="holds the certificate, trust store and state")
    args = parser.parse_args()
    os.makedirs(args.dir, exist_ok=True)
    tls = ensure_certificate(args.dir)
    store = Store(os.path.join(HERE, "data.json"), os.path.join(args.dir, "state.json"))
    server = Server(("127.0.0.1", args.port), store, tls)
    print("ready on 127.0.0.1:%d" % args.port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
