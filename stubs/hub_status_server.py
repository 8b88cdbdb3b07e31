#!/usr/bin/env python3
"""Stand-in for the vendor's cloud server that answers the online status of a family's hubs.

GET /hubOnlineStatus?familyId=F answers {"status": 0, "hubs": {uid: 1 online / 0 offline}} from
hub_status.json beside this file; a family that file does not hold has no hubs, and a request
without familyId gets a non-zero status. Usage: python3 stubs/hub_status_server.py [port] (8377).
"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "hub_status.json")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        family = parse_qs(url.query).get("familyId")
        if url.path != "/hubOnlineStatus":
            self.send_error(404)
            return
        with open(DATA) as f:
            families = json.load(f)
        answer = {"status": 0, "hubs": families.get(family[0], {})} if family else {"status": 2}
        body = json.dumps(answer).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8377), Handler).serve_forever()
