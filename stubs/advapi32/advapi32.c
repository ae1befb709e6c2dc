/*
 * Stand-in for the Windows Credential Manager functions of advapi32.dll, for machines without
 * Windows. It exports CredEnumerateW and CredFree with the CREDENTIALW layout, strings as wchar_t.
 * Its vault is a plain text file named by the environment variable CREDENTIAL_VAULT_FILE, one
 * credential a line: target name, user name and password, separated by tabs, in UTF-8.
 */
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <wchar.h>

typedef struct {
    uint32_t Flags;
    uint32_t Type;
    wchar_t *TargetName;
    wchar_t *Comment;
    uint32_t LastWrittenLow;
    uint32_t LastWrittenHigh;
    uint32_t CredentialBlobSize;
    unsigned char *CredentialBlob;
    uint32_t Persist;
    uint32_t AttributeCount;
    void *Attributes;
    wchar_t *TargetAlias;
    wchar_t *UserName;
} CREDENTIALW;

#define CRED_TYPE_GENERIC 1

/* Decodes UTF-8 text into code points; returns how many were written. */
static size_t decode_utf8(const char *text, uint32_t *out) {
    const unsigned char *s = (const unsigned char *) text;
    size_t n = 0;
    while (*s) {
        uint32_t c = *s++;
        int more = c >= 0xF0 ? 3 : c >= 0xE0 ? 2 : c >= 0xC0 ? 1 : 0;
        c &= more == 3 ? 0x07 : more == 2 ? 0x0F : more == 1 ? 0x1F : 0x7F;
        for (; more > 0 && (*s & 0xC0) == 0x80; more--) {
            c = (c << 6) | (*s++ & 0x3F);
        }
        out[n++] = c;
    }
    return n;
}

static wchar_t *to_wide(const char *text) {
    uint32_t *points = malloc((strlen(text) + 1) * sizeof(uint32_t));
    size_t n = decode_utf8(text, points);
    wchar_t *wide = malloc((n + 1) * sizeof(wchar_t));
    for (size_t i = 0; i < n; i++) {
        wide[i] = (wchar_t) points[i];
    }
    wide[n] = L'\0';
    free(points);
    return wide;
}

/* The password as Windows keeps a generic credential's blob: UTF-16LE, without a terminator. */
static unsigned char *to_utf16le(const char *text, uint32_t *size) {
    uint32_t *points = malloc((strlen(text) + 1) * sizeof(uint32_t));
    size_t n = decode_utf8(text, points);
    unsigned char *blob = malloc(n * 4 + 1);
    uint32_t len = 0;
    for (size_t i = 0; i < n; i++) {
        uint32_t c = points[i];
        uint32_t units[2] = {c, 0};
        int count = 1;
        if (c >= 0x10000) {
            units[0] = 0xD800 + ((c - 0x10000) >> 10);
            units[1] = 0xDC00 + ((c - 0x10000) & 0x3FF);
            count = 2;
        }
        for (int u = 0; u < count; u++) {
            blob[len++] = units[u] & 0xFF;
            blob[len++] = (units[u] >> 8) & 0xFF;
        }
    }
    free(points);
    *size = len;
    return blob;
}

/* A filter ending in '*' matches the names that start with what comes before it. */
static int matches(const wchar_t *filter, const wchar_t *target) {
    if (filter == NULL) {
        return 1;
    }
    size_t len = wcslen(filter);
    if (len > 0 && filter[len - 1] == L'*') {
        return wcsncmp(filter, target, len - 1) == 0;
    }
    return wcscmp(filter, target) == 0;
}

/* The array returned holds count credentials and a NULL after them, for CredFree to walk. */
int CredEnumerateW(const wchar_t *filter, uint32_t flags, uint32_t *count, CREDENTIALW ***credentials) {
    (void) flags;
    const char *vault = getenv("CREDENTIAL_VAULT_FILE");
    FILE *file = vault == NULL ? NULL : fopen(vault, "r");
    if (file == NULL) {
        return 0;
    }
    CREDENTIALW **found = calloc(1, sizeof(CREDENTIALW *));
    uint32_t n = 0;
    char line[4096];
    while (fgets(line, sizeof line, file) != NULL) {
        line[strcspn(line, "\r\n")] = '\0';
        char *user = strchr(line, '\t');
        char *password = user == NULL ? NULL : strchr(user + 1, '\t');
        if (password == NULL) {
            continue;
        }
        *user++ = '\0';
        *password++ = '\0';
        wchar_t *target = to_wide(line);
        if (!matches(filter, target)) {
            free(target);
            continue;
        }
        CREDENTIALW *credential = calloc(1, sizeof(CREDENTIALW));
        credential->Type = CRED_TYPE_GENERIC;
        credential->TargetName = target;
        credential->UserName = to_wide(user);
        credential->CredentialBlob = to_utf16le(password, &credential->CredentialBlobSize);
        found = realloc(found, (n + 2) * sizeof(CREDENTIALW *));
        found[n++] = credential;
        found[n] = NULL;
    }
    fclose(file);
    if (n == 0) {
        free(found);
        return 0;
    }
    *count = n;
    *credentials = found;
    return 1;
}

void CredFree(void *buffer) {
    CREDENTIALW **credentials = buffer;
    for (CREDENTIALW **c = credentials; *c != NULL; c++) {
        free((*c)->TargetName);
        free((*c)->UserName);
        free((*c)->CredentialBlob);
        free(*c);
    }
    free(credentials);
}
