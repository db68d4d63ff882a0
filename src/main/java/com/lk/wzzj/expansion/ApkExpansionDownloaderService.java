package com.lk.wzzj.expansion;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The game's expansion file download service (named in the manifest): the downloader library's
 * service as it is.
 */
public class ApkExpansionDownloaderService extends DownloaderService {
}
