#!/usr/bin/env python3
"""Writes the placeholder images (one solid shape each) and the short tone clips into src/main/res.
Run from anywhere: python3 tools/make_placeholders.py"""
import colorsys, math, os, struct, wave, zlib

RES = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'res')


def png(path, size, rgb, shape):
    """shape: 'rect' fills the square, 'circle' a disc, 'ring' a circle outline."""
    r0 = size / 2.0
    rows = b''
    for y in range(size):
        row = b'\0'
        for x in range(size):
            d = math.hypot(x + 0.5 - r0, y + 0.5 - r0)
            on = shape == 'rect' or d <= r0 - 0.5 and (shape == 'circle' or d >= r0 - 3.5)
            row += bytes(rgb) + b'\xff' if on else b'\0\0\0\0'
        rows += row

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)

    ihdr = struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', ihdr) + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


def wav(path, hz):
    rate, n = 8000, 800  # 0.1 s, mono, 8-bit unsigned PCM
    with wave.open(path, 'wb') as w:
        w.setnchannels(1)
        w.setsampwidth(1)
        w.setframerate(rate)
        w.writeframes(bytes(128 + int(60 * math.sin(2 * math.pi * hz * i / rate)) for i in range(n)))


GREY, ORANGE = (170, 170, 170), (255, 140, 0)
MIPMAPS = {
    'bg1': (67, 160, 71, 'rect'), 'bg_1': (229, 57, 53, 'rect'),
    'bg2': (30, 136, 229, 'rect'), 'bg_2': (229, 57, 53, 'rect'),
    'default_avatar': (189, 189, 189, 'circle'), 'default_img': (224, 224, 224, 'rect'),
    'ic_launcher': (255, 140, 0, 'circle'),
    'ic_vip_n': GREY + ('circle',), 'ic_vip_s': (255, 193, 7, 'circle'),
    'select': ORANGE + ('circle',), 'unchecked': GREY + ('ring',),
    'sound_recording1': (255, 255, 255, 'circle'), 'sound_recording3': (255, 235, 59, 'rect'),
}
for tab in ('dog_language_translation', 'mall', 'common_sense_of_keeping_a_dog', 'personal_center'):
    MIPMAPS['tab_ic_%s_n' % tab] = GREY + ('circle',)
    MIPMAPS['tab_ic_%s_s' % tab] = ORANGE + ('circle',)

os.makedirs(os.path.join(RES, 'mipmap'), exist_ok=True)
for name, (r, g, b, shape) in MIPMAPS.items():
    png(os.path.join(RES, 'mipmap', name + '.png'), 24, (r, g, b), shape)

os.makedirs(os.path.join(RES, 'drawable'), exist_ok=True)
for i in range(1, 16):  # dog1..dog15: one hue each around the colour wheel
    rgb = tuple(int(255 * c) for c in colorsys.hsv_to_rgb((i - 1) / 15.0, 0.7, 0.9))
    png(os.path.join(RES, 'drawable', 'dog%d.png' % i), 32, rgb, 'rect')

os.makedirs(os.path.join(RES, 'raw'), exist_ok=True)
clips = [('scene_', 15), ('category_', 16), ('dog', 22), ('voice', 15)]
hz = 300
for prefix, count in clips:
    for i in range(1, count + 1):
        wav(os.path.join(RES, 'raw', '%s%d.wav' % (prefix, i)), hz)
        hz += 10
