// A small stand-in for the YouTube Data API v3 playlistItems endpoint, for the app's tests and runs.
// Node 20, built-in modules only. Listens on 127.0.0.1:$YOUTUBE_PORT (default 1338). Playlists are
// kept in memory (at first none) and replaced by POST /_seed {playlists: {"<playlistId>": [{videoId,
// title, description, publishedAt, thumbnail}, ...]}} (thumbnail null: none, as for a deleted or
// private video); GET /_state shows them. The API key, part
// and fields are not read: each item has the snippet and contentDetails the app reads. pageToken is
// the start offset as a string.
'use strict';
const http = require('http');

const PORT = Number(process.env.YOUTUBE_PORT || 1338);

let playlists = {};

function seed(data) {
  playlists = {};
  for (const [id, videos] of Object.entries((data && data.playlists) || {})) playlists[id] = Array.isArray(videos) ? videos : [];
}

function send(res, code, body) {
  res.writeHead(code, { 'Content-Type': 'application/json; charset=UTF-8' });
  res.end(JSON.stringify(body));
}

// Google-style error body, as the client library's GoogleJsonResponseException reads it.
function fail(res, code, reason, message, location) {
  const domain = code === 404 ? 'youtube.playlistItem' : 'youtube.parameter';
  send(res, code, { error: { errors: [{ domain, reason, message, locationType: 'parameter', location }], code, message } });
}

function item(playlistId, v, position) {
  const out = { kind: 'youtube#playlistItem', etag: `"${playlistId}/${position}"`, id: Buffer.from(`${playlistId}.${v.videoId}`).toString('base64url') };
  out.snippet = { publishedAt: v.publishedAt, channelId: 'UCfiestastub', title: v.title, description: v.description || '',
    thumbnails: v.thumbnail === null ? {} : { high: { url: v.thumbnail || `https://i.ytimg.com/vi/${v.videoId}/hqdefault.jpg`, width: 480, height: 360 } },
    channelTitle: 'Fiesta', playlistId, position, resourceId: { kind: 'youtube#video', videoId: v.videoId } };
  out.contentDetails = { videoId: v.videoId, ...(v.publishedAt ? { videoPublishedAt: v.publishedAt } : {}) };
  return out;
}

// The app always asks for 50 items, from pageToken "" and then from the nextPageToken given.
function playlistItems(res, q) {
  const playlistId = q.get('playlistId');
  const videos = playlists[playlistId];
  if (!videos) return fail(res, 404, 'playlistNotFound', "The playlist identified with the request's <code>playlistId</code> parameter cannot be found.", 'playlistId');
  const maxResults = Number(q.get('maxResults'));
  const start = Number(q.get('pageToken') || 0);
  const end = Math.min(start + maxResults, videos.length);
  const body = { kind: 'youtube#playlistItemListResponse', etag: `"${playlistId}/${start}"` };
  if (end < videos.length) body.nextPageToken = String(end);
  body.items = videos.slice(start, end).map((v, i) => item(playlistId, v, start + i));
  send(res, 200, body);
}

function handle(req, res, body) {
  const url = new URL(req.url, `http://127.0.0.1:${PORT}`);
  const route = `${req.method} ${url.pathname}`;
  if (route === 'POST /_seed') { seed(JSON.parse(body || '{}')); return send(res, 200, { ok: true, playlists: Object.keys(playlists).length }); }
  if (route === 'GET /_state') return send(res, 200, { playlists });
  if (route === 'GET /youtube/v3/playlistItems') return playlistItems(res, url.searchParams);
  fail(res, 404, 'notFound', 'Not Found');
}

http.createServer((req, res) => {
  let body = '';
  req.setEncoding('utf8');
  req.on('data', (c) => { body += c; });
  req.on('end', () => {
    try { handle(req, res, body); } catch (e) { console.error(e); fail(res, 500, 'backendError', String(e.message || e)); }
    console.log(`${req.method} ${req.url} -> ${res.statusCode}`);
  });
}).listen(PORT, '127.0.0.1', () => console.log(`youtube stub on http://127.0.0.1:${PORT}`));
