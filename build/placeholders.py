#!/usr/bin/env python3
"""Writes a small placeholder PNG per drawable name: one solid disc, its colour taken from the name, so
that different drawables look different. Usage: placeholders.py NAME... (into src/main/res/drawable)."""
import colorsys, hashlib, os, struct, sys, zlib

SIZE = 48


def png(rgb):
    rows = []
    c = (SIZE - 1) / 2
    for y in range(SIZE):
        row = bytearray([0])
        for x in range(SIZE):
            inside = (x - c) ** 2 + (y - c) ** 2 <= (SIZE / 2 - 2) ** 2
            row += bytes(rgb) + bytes([255 if inside else 0])
        rows.append(bytes(row))
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", SIZE, SIZE, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"".join(rows), 9)) + chunk(b"IEND", b""))


out = os.path.join(os.path.dirname(__file__), "..", "src", "main", "res", "drawable")
os.makedirs(out, exist_ok=True)
for name in sys.argv[1:]:
    hue = int(hashlib.md5(name.encode()).hexdigest()[:4], 16) / 65536
    rgb = [int(v * 255) for v in colorsys.hsv_to_rgb(hue, 0.65, 0.8)]
    with open(os.path.join(out, name + ".png"), "wb") as f:
        f.write(png(rgb))
