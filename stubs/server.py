# Stand-in for the shop's server, not the real one: FTP (pyftpdlib) takes what File > Upload
# sends, and HTTP on port 80 (http.server) serves it back, with its Last-Modified header, to
# the download at start and File > Update. Both work over one folder, stubs/server-root, that
# this makes where it is missing; user, password and FTP port come from configuration.properties.
import os
import threading
from functools import partial
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer

from pyftpdlib.authorizers import DummyAuthorizer
from pyftpdlib.handlers import FTPHandler
from pyftpdlib.servers import FTPServer

here = os.path.dirname(os.path.abspath(__file__))
root = os.path.join(here, "server-root")
with open(os.path.join(here, "..", "configuration.properties")) as f:
	conf = dict(line.strip().split("=", 1) for line in f if "=" in line and not line.startswith("#"))
os.makedirs(os.path.join(root, conf["data-URL"].strip("/")), exist_ok=True)

http = ThreadingHTTPServer(("127.0.0.1", 80), partial(SimpleHTTPRequestHandler, directory=root))
threading.Thread(target=http.serve_forever, daemon=True).start()

authorizer = DummyAuthorizer()
authorizer.add_user(conf["username"], conf["password"], root, perm="elradfmw")
FTPHandler.authorizer = authorizer
FTPServer(("127.0.0.1", int(conf["port"])), FTPHandler).serve_forever()
