#!/usr/bin/env bash
# Stand-in printer: a CUPS queue "PDF" backed by cups-pdf, made the default printer. A printed
# job lands as a PDF in $HOME/PDF. Starts cupsd where it doesn't run.
pgrep -x cupsd >/dev/null || cupsd
for i in $(seq 50); do lpstat -r >/dev/null 2>&1 && break; sleep 0.2; done
lpstat -p PDF >/dev/null 2>&1 || lpadmin -p PDF -v cups-pdf:/ -m lsb/usr/cups-pdf/CUPS-PDF_opt.ppd -E
lpadmin -d PDF
