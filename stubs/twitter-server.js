// A small stand-in for Twitter's REST and OAuth 1.0a endpoints, for the app's tests and runs.
// Node 20, built-in modules only. Listens on 127.0.0.1:$TWITTER_PORT (default 1339). Data is kept
// in memory (at first one user and no tweets), replaced by POST /_seed {tweets, users} and shown by
// GET /_state. Signatures are not checked; access tokens are derived from the user id, so they stay
// valid across restarts and seeds while the user exists. GET /media/<name> also serves the pictures
// in stubs/media (those of the clubs stubs/discos.json seeds).
'use strict';
const http = require('http'), fs = require('fs'), path = require('path'), crypto = require('crypto');

const PORT = Number(process.env.TWITTER_PORT || 1339);
const BASE = `http://127.0.0.1:${PORT}`;
const DAYS = ['Sun', 'Mon', 'Tue', 'Wed', 'Thu', 'Fri', 'Sat'];
const MONTHS = ['Jan', 'Feb', 'Mar', 'Apr', 'May', 'Jun', 'Jul', 'Aug', 'Sep', 'Oct', 'Nov', 'Dec'];
// 1x1 grey PNG served for the default avatars.
const AVATAR = Buffer.from('iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGOYCQAAmwCarS5ItAAAAABJRU5ErkJggg==', 'base64');
// The files of stubs/media by name; names are compared in NFC, as the seed writes them.
const MEDIA_DIR = path.join(__dirname, 'media');
const FILES = Object.fromEntries(fs.readdirSync(MEDIA_DIR).map((f) => [f.normalize('NFC'), path.join(MEDIA_DIR, f)]));

let db, blobs, lastId;

const p2 = (n) => String(n).padStart(2, '0');
const hash = (s) => crypto.createHash('sha1').update(s).digest('hex');
const rand = () => crypto.randomBytes(12).toString('hex');
// "EEE MMM dd HH:mm:ss Z yyyy" in UTC, the format twitter4j parses.
const twDate = (ms) => { const d = new Date(ms); return `${DAYS[d.getUTCDay()]} ${MONTHS[d.getUTCMonth()]} ${p2(d.getUTCDate())} ${p2(d.getUTCHours())}:${p2(d.getUTCMinutes())}:${p2(d.getUTCSeconds())} +0000 ${d.getUTCFullYear()}`; };
const toMs = (v) => { const ms = typeof v === 'number' ? v : Date.parse(v); return Number.isNaN(ms) || v == null ? Date.now() : ms; };
const nextId = () => String(++lastId);
const accessFor = (u) => ({ token: `${u.id}-${hash('token' + u.id).slice(0, 32)}`, secret: hash('secret' + u.id), user_id: u.id });

function normUser(u) {
  return { id: String(u.id), name: u.name || u.screen_name, screen_name: u.screen_name || `user${u.id}`,
    profile_image_url: u.profile_image_url || `${BASE}/media/avatar_${u.id}.png`, description: u.description || '' };
}

function normTweet(t) {
  let userId = t.user_id != null ? String(t.user_id) : t.user && t.user.id != null ? String(t.user.id) : null;
  if (t.user && !db.users.some((u) => u.id === userId)) db.users.push(normUser(t.user));
  if (userId == null) userId = (db.users.find((u) => u.screen_name === t.screen_name) || db.users[0]).id;
  const media = (t.media || (t.entities && t.entities.media) || []).map((m) => (typeof m === 'string' ? m : m.media_url || m.media_url_https));
  return { id: t.id_str != null || t.id != null ? String(t.id_str || t.id) : nextId(), text: t.text || t.full_text || '', created_at: new Date(toMs(t.created_at)).toISOString(), user_id: userId, media };
}

function seed(data) {
  data = data || {};
  db = { users: [], tweets: [], favorites: [], retweets: [], posted: [], media: {}, tokens: { request: [], access: [], bearer: [] } };
  blobs = {};
  db.users = (data.users && data.users.length ? data.users : [{ id: 1, name: 'Usuario Local', screen_name: 'usuario_local' }]).map(normUser);
  lastId = (data.tweets || []).map((t) => t.id_str || t.id).filter((id) => id != null).reduce((a, id) => (BigInt(id) > a ? BigInt(id) : a), 1000n);
  for (const t of data.tweets || []) db.tweets.push(normTweet(t));
}

// ids are written as bare JSON numbers even past 2^53 (see send).
const num = (id) => `__NUM__${id}`;

function userJson(u) {
  return { id: num(u.id), id_str: u.id, name: u.name, screen_name: u.screen_name, description: u.description, location: '', url: null,
    profile_image_url: u.profile_image_url, profile_image_url_https: u.profile_image_url, protected: false, verified: false,
    followers_count: 0, friends_count: 0, statuses_count: db.tweets.filter((t) => t.user_id === u.id).length,
    created_at: twDate(Date.UTC(2015, 0, 1)), lang: 'es' };
}

function statusJson(t, me) {
  const u = db.users.find((x) => x.id === t.user_id) || normUser({ id: t.user_id });
  const end = t.text.length;
  const media = t.media.map((url, i) => ({ id: num(String(BigInt(t.id) + BigInt(i))), id_str: String(BigInt(t.id) + BigInt(i)), indices: [end, end],
    media_url: url, media_url_https: url, url: `https://t.co/m${t.id}${i}`, display_url: `pic.twitter.com/m${t.id}${i}`, expanded_url: `${BASE}/${u.screen_name}/status/${t.id}/photo/${i + 1}`,
    type: 'photo', sizes: { large: { w: 1024, h: 768, resize: 'fit' }, medium: { w: 1024, h: 768, resize: 'fit' }, small: { w: 680, h: 510, resize: 'fit' }, thumb: { w: 150, h: 150, resize: 'crop' } } }));
  const favs = db.favorites.filter((f) => f.id === t.id), rts = db.retweets.filter((r) => r.id === t.id);
  return { id: num(t.id), id_str: t.id, text: t.text, full_text: t.text, display_text_range: [0, end], created_at: twDate(Date.parse(t.created_at)), source: 'web', truncated: false,
    user: userJson(u), entities: { hashtags: [], symbols: [], urls: [], user_mentions: [], ...(media.length ? { media } : {}) },
    ...(media.length ? { extended_entities: { media } } : {}), favorite_count: favs.length, retweet_count: rts.length,
    favorited: !!me && favs.some((f) => f.user_id === me.id), retweeted: !!me && rts.some((r) => r.user_id === me.id), lang: 'es' };
}

function send(res, code, body, type) {
  const s = typeof body === 'string' ? body : JSON.stringify(body).replace(/"__NUM__(\d+)"/g, '$1');
  res.writeHead(code, { 'Content-Type': type || (typeof body === 'string' ? 'text/plain; charset=utf-8' : 'application/json; charset=utf-8') });
  res.end(s);
}
const fail = (res, code, n, message) => send(res, code, { errors: [{ code: n, message }] });
const html = (res, code, body, headers) => { res.writeHead(code, { 'Content-Type': 'text/html; charset=utf-8', ...headers }); res.end(`<!DOCTYPE html><html><body>${body}</body></html>`); };
const esc = (s) => String(s).replace(/[&<>"]/g, (c) => `&#${c.charCodeAt(0)};`);

function parseAuth(h) {
  if (!h) return {};
  if (/^bearer\s/i.test(h)) return { bearer: h.slice(7).trim() };
  const o = {};
  for (const m of h.matchAll(/(\w+)="([^"]*)"/g)) o[m[1]] = decodeURIComponent(m[2]);
  return o;
}

// Just enough multipart/form-data: text fields become strings, file fields {filename, type, data}.
function multipart(buf, ctype) {
  const m = /boundary=(?:"([^"]+)"|([^;\s]+))/i.exec(ctype), out = {};
  if (!m) return out;
  for (const part of buf.toString('latin1').split('--' + (m[1] || m[2])).slice(1, -1)) {
    const i = part.indexOf('\r\n\r\n');
    if (i < 0) continue;
    const head = part.slice(0, i), data = Buffer.from(part.slice(i + 4, part.length - 2), 'latin1');
    const name = /name="([^"]*)"/i.exec(head), file = /filename="([^"]*)"/i.exec(head);
    if (name) out[name[1]] = file ? { filename: file[1], type: (/content-type:\s*([^\s;]+)/i.exec(head) || [])[1] || 'image/jpeg', data } : data.toString('utf8');
  }
  return out;
}

function storeMedia(f) {
  const id = nextId(), ext = (f.type || '').includes('png') ? 'png' : 'jpg';
  blobs[id] = { type: f.type, data: f.data };
  db.media[id] = { filename: f.filename, type: f.type, size: f.data.length, url: `${BASE}/media/${id}.${ext}` };
  return id;
}

function post(res, me, text, mediaIds, endpoint, photo) {
  if (!text && !mediaIds.length) return fail(res, 403, 170, 'Missing required parameter: status.');
  const t = { id: nextId(), text: text || '', created_at: new Date().toISOString(), user_id: me.id, media: mediaIds.map((id) => db.media[id].url) };
  db.tweets.push(t);
  db.posted.push({ id: t.id, user_id: me.id, text: t.text, endpoint, photo: !!photo || mediaIds.length > 0, media_ids: mediaIds,
    media: mediaIds.map((id) => ({ filename: db.media[id].filename, size: db.media[id].size })) });
  send(res, 200, statusJson(t, me));
}

function handle(req, res, buf) {
  const url = new URL(req.url, BASE), p = url.pathname, ctype = req.headers['content-type'] || '';
  const form = ctype.startsWith('multipart/') ? multipart(buf, ctype) : ctype.includes('json') ? {} : Object.fromEntries(new URLSearchParams(buf.toString('utf8')));
  const q = { ...Object.fromEntries(url.searchParams), ...form }, auth = parseAuth(req.headers.authorization);
  const me = db.users.find((u) => auth.oauth_token === accessFor(u).token) || null;
  const needUser = () => (me ? false : (fail(res, 401, 89, 'Invalid or expired token.'), true));
  const needAuth = () => (me || auth.bearer ? false : (fail(res, 400, 215, 'Bad Authentication data.'), true));
  const tweet = (id) => db.tweets.find((t) => t.id === String(id));
  const route = `${req.method} ${p}`;
  let m;

  if (route === 'POST /_seed') { seed(JSON.parse(buf.toString('utf8') || '{}')); return send(res, 200, { ok: true, tweets: db.tweets.length, users: db.users.length }); }
  if (route === 'GET /_state') return send(res, 200, db);

  if (route === 'POST /oauth/request_token') {
    const rt = { token: 'rt' + rand(), secret: rand(), callback: q.oauth_callback, verifier: null, user_id: null };
    db.tokens.request.push(rt);
    return send(res, 200, `oauth_token=${rt.token}&oauth_token_secret=${rt.secret}&oauth_callback_confirmed=true`);
  }
  if (route === 'GET /oauth/authenticate') {
    const rt = db.tokens.request.find((r) => r.token === q.oauth_token);
    if (!rt) return html(res, 401, '<p>Invalid or expired request token.</p>');
    const u = db.users[0];
    rt.verifier = rand(); rt.user_id = u.id;
    const to = `${rt.callback}${rt.callback.includes('?') ? '&' : '?'}oauth_token=${encodeURIComponent(rt.token)}&oauth_verifier=${encodeURIComponent(rt.verifier)}`;
    return html(res, 302, `<p>Autorizado como @${esc(u.screen_name)}. <a href="${esc(to)}">Continuar</a></p>`, { Location: to });
  }
  if (route === 'POST /oauth/access_token') {
    const token = auth.oauth_token, verifier = q.oauth_verifier;
    const rt = db.tokens.request.find((r) => r.token === token);
    if (!rt || !rt.verifier || rt.verifier !== verifier) return send(res, 401, 'Invalid request token.');
    db.tokens.request = db.tokens.request.filter((r) => r !== rt);
    const u = db.users.find((x) => x.id === rt.user_id), at = accessFor(u);
    db.tokens.access.push(at);
    return send(res, 200, `oauth_token=${at.token}&oauth_token_secret=${at.secret}&user_id=${u.id}&screen_name=${u.screen_name}`);
  }
  if (route === 'POST /oauth2/token') {
    const token = 'AAAA' + rand();
    db.tokens.bearer.push(token);
    return send(res, 200, { token_type: 'bearer', access_token: token });
  }

  if (route === 'GET /1.1/search/tweets.json') {
    if (needAuth()) return;
    const terms = q.q.toLowerCase().split(/\s+/).filter(Boolean), count = 15;
    const hits = db.tweets.filter((t) => terms.every((w) => t.text.toLowerCase().includes(w)))
      .sort((a, b) => (BigInt(b.id) > BigInt(a.id) ? 1 : -1));
    const page = hits.slice(0, count), top = page.length ? page[0].id : '0', qs = encodeURIComponent(q.q);
    const meta = { completed_in: 0.01, max_id: num(top), max_id_str: top, query: qs, count, since_id: 0, since_id_str: '0',
      refresh_url: `?since_id=${top}&q=${qs}&include_entities=1` };
    return send(res, 200, { statuses: page.map((t) => statusJson(t, me)), search_metadata: meta });
  }
  if (route === 'POST /1.1/favorites/create.json') {
    if (needUser()) return;
    const t = tweet(q.id);
    if (!t) return fail(res, 404, 144, 'No status found with that ID.');
    if (db.favorites.some((f) => f.id === t.id && f.user_id === me.id)) return fail(res, 403, 139, 'You have already favorited this status.');
    db.favorites.push({ user_id: me.id, id: t.id });
    return send(res, 200, statusJson(t, me));
  }
  if (req.method === 'POST' && (m = /^\/1\.1\/statuses\/retweet\/(\d+)\.json$/.exec(p))) {
    if (needUser()) return;
    const t = tweet(m[1]);
    if (!t) return fail(res, 404, 144, 'No status found with that ID.');
    if (db.retweets.some((r) => r.id === t.id && r.user_id === me.id)) return fail(res, 403, 327, 'You have already retweeted this Tweet.');
    const rtId = nextId(), orig = statusJson(t, me);
    db.retweets.push({ user_id: me.id, id: t.id, retweet_id: rtId });
    const rt = statusJson({ id: rtId, text: `RT @${orig.user.screen_name}: ${t.text}`, created_at: new Date().toISOString(), user_id: me.id, media: [] }, me);
    return send(res, 200, { ...rt, retweeted: true, retweeted_status: { ...orig, retweeted: true } });
  }
  if (route === 'POST /1.1/statuses/update.json') {
    if (needUser()) return;
    return post(res, me, q.status, [], 'statuses/update', false);
  }
  if (route === 'POST /1.1/statuses/update_with_media.json') {
    if (needUser()) return;
    return post(res, me, q.status, [storeMedia(q['media[]'])], 'statuses/update_with_media', true);
  }
  if (req.method === 'GET' && (m = /^\/media\/(\d+)\.\w+$/.exec(p)) && blobs[m[1]]) {
    res.writeHead(200, { 'Content-Type': blobs[m[1]].type || 'application/octet-stream' });
    return res.end(blobs[m[1]].data);
  }
  if (req.method === 'GET' && /^\/media\/avatar_\d+\.png$/.test(p)) { res.writeHead(200, { 'Content-Type': 'image/png' }); return res.end(AVATAR); }
  if (req.method === 'GET' && p.startsWith('/media/')) {
    // Node refuses raw non-ASCII bytes in a path, so such names come percent-encoded (UTF-8).
    const file = FILES[decodeURIComponent(p.slice('/media/'.length)).normalize('NFC')];
    if (file) { res.writeHead(200, { 'Content-Type': 'image/png' }); return res.end(fs.readFileSync(file)); }
  }
  if (route === 'GET /1.1/users/show.json') {
    if (needAuth()) return;
    const u = db.users.find((x) => x.id === String(q.user_id));
    return u ? send(res, 200, userJson(u)) : fail(res, 404, 50, 'User not found.');
  }
  fail(res, 404, 34, 'Sorry, that page does not exist.');
}

seed();
http.createServer((req, res) => {
  const chunks = [];
  req.on('data', (c) => chunks.push(c));
  req.on('end', () => {
    try { handle(req, res, Buffer.concat(chunks)); } catch (e) { console.error(e); fail(res, 500, 131, String(e.message || e)); }
    console.log(`${req.method} ${req.url} -> ${res.statusCode}`);
  });
}).listen(PORT, '127.0.0.1', () => console.log(`twitter stub on ${BASE}`));
