// Analytics adapter for parse-server: the stock one keeps nothing, so the app opens and events the
// app sends to /events are appended, one JSON line each, to $FIESTA_RUN/analytics.log.
const fs = require('fs');
const path = require('path');
const LOG = path.join(process.env.FIESTA_RUN || '/tmp/fiesta-run', 'analytics.log');

module.exports = class FileAnalyticsAdapter {
  appOpened(parameters) {
    return this.trackEvent('AppOpened', parameters);
  }

  trackEvent(eventName, parameters) {
    fs.appendFileSync(LOG, JSON.stringify({ event: eventName, parameters, at: new Date().toISOString() }) + '\n');
    return Promise.resolve({});
  }
};
