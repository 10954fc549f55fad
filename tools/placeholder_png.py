#!/usr/bin/env python3
"""Writes a small placeholder PNG: one solid shape (circle or square) in one colour on transparency.
usage: png.py OUT SIZE RRGGBB [circle|square]"""
import sys, zlib, struct
out, size, col = sys.argv[1], int(sys.argv[2]), sys.argv[3]
shape = sys.argv[4] if len(sys.argv) > 4 else 'square'
r, g, b = (int(col[i:i+2], 16) for i in (0, 2, 4))
rows = []
c = (size - 1) / 2
for y in range(size):
    row = bytearray([0])
    for x in range(size):
        inside = shape == 'square' or (x - c) ** 2 + (y - c) ** 2 <= (size / 2) ** 2
        row += bytes([r, g, b, 255 if inside else 0])
    rows.append(bytes(row))
def chunk(t, d):
    return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0)) \
    + chunk(b'IDAT', zlib.compress(b''.join(rows))) + chunk(b'IEND', b'')
open(out, 'wb').write(data)
