/*
 * Lists downloaded files in a RecyclerView: newInstance stores an optional directory path in the
 * arguments, onCreate reads it back, and onViewCreated fills allFiles and hands it to
 * PostsAdapter. With a path, only that folder's direct entries are shown; without one, getAllFiles
 * walks the StatusSaver tree under Utils.RootDirectory and builds filePlatform alongside, one logo
 * resource id per file in the same order. The empty-state layout is hidden once any file is found.
 */
package com.calvetec.alldownloader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.alldownloader.R;
import com.calvetec.alldownloader.adapter.PostsAdapter;
import com.calvetec.alldownloader.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PostDownloadHistoryFragment extends Fragment {
    ArrayList<File> allFiles = new ArrayList<>();
    /**
     * Null means show the whole StatusSaver tree; it is set only from the arguments in onCreate.
     */
    private String platformDirectory;
    /**
     * Parallel to allFiles, so entry i is the logo for file i. It is created only on the tree-walk
     * paths, so it stays null when a single directory is listed without error.
     */
    ArrayList<Integer> filePlatform;

    public static PostDownloadHistoryFragment newInstance(String platformDirectory) {
        PostDownloadHistoryFragment fragment = new PostDownloadHistoryFragment();
        Bundle args = new Bundle();
        // onCreate reads this same key string back, so both sides must change together.
        args.putString("platform directory", platformDirectory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            platformDirectory = getArguments().getString("platform directory");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView rvPosts = view.findViewById(R.id.rv_posts);
        // A view made again for the same fragment lists the files afresh.
        allFiles.clear();
        try {
            if (platformDirectory != null) {
                File platformFile = new File(platformDirectory);
                // listFiles returns null when the path is not a readable directory, in which case
                // the list simply stays empty.
                if (platformFile.listFiles() != null)
                    allFiles.addAll(Arrays.asList(platformFile.listFiles()));
            } else {
                filePlatform=new ArrayList<>();
                getAllFiles(Utils.RootDirectory + "/" + "StatusSaver");
            }
        }catch (Exception e)
        {
            // An exception while listing the given directory falls back to the full tree walk,
            // with a fresh filePlatform.
            filePlatform=new ArrayList<>();
            getAllFiles(Utils.RootDirectory + "/" + "StatusSaver");
        }
        // Posted so it runs after layout, when getWidth is no longer zero; each item is sized to a
        // quarter of the list's width, e.g. 1080 px gives 270.
        rvPosts.post(()->rvPosts.setAdapter(new PostsAdapter(allFiles, rvPosts.getWidth() / 4,filePlatform)));

        // This can run synchronously because allFiles is already filled above; only the adapter
        // waits for layout.
        if (!allFiles.isEmpty())
            view.findViewById(R.id.no_download_layout).setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_download_history, container, false);
    }

    // gets all the files under the StatusSaver
    void getAllFiles(String path) {
        try {
            File directory = new File(path);
            // Directories recurse into the same lists, so files from all depths end up in one flat
            // list. A null listFiles throws here and is caught below, which skips only this
            // directory while the parent's loop goes on.
            for (File file : directory.listFiles()) {
                if (file.isDirectory()) {
                    getAllFiles(file.getAbsolutePath());
                } else {
                    allFiles.add(file);
                    // For ".../StatusSaver/Insta/a.mp4" the platform is the folder "Insta"; a file
                    // directly in StatusSaver gets the folder name "StatusSaver", so no platform.
                    String platform_name=file.getParentFile().getName();
                    // Every branch, including default, adds exactly one entry, which keeps
                    // filePlatform the same length as allFiles. 0 marks a file whose folder name
                    // matches no case. Matching is exact and case-sensitive, so a folder named
                    // insta gets 0.
                    switch (platform_name){
                        case "Facebook":
                            filePlatform.add(R.drawable.facebook_logo);
                            break;
                        case "Insta":
                            filePlatform.add(R.drawable.instagram_logo);
                            break;
                        case "Mxtakatak":
                            filePlatform.add(R.drawable.takatak_logo);
                            break;
                        case "Moj":
                            filePlatform.add(R.drawable.moj_logo);
                            break;
                        case "Likee":
                            filePlatform.add(R.drawable.likee_logo);
                            break;
                        case "Whatsapp":
                            filePlatform.add(R.drawable.whatsapp_logo);
                            break;
                        case "ShareChat":
                            filePlatform.add(R.drawable.sharechat_logo);
                            break;
                        case "Roposo":
                            filePlatform.add(R.drawable.roposo_logo);
                            break;
                        case "Chingari":
                            filePlatform.add(R.drawable.chingari_logo);
                            break;
                        case "SnackVideo":
                            filePlatform.add(R.drawable.snackvideo_logo);
                            break;
                        case "Josh":
                            filePlatform.add(R.drawable.josh_logo);
                            break;
                        case "Mitron":
                            filePlatform.add(R.drawable.mitron_logo);
                            break;
                        case "Tiktok":
                            filePlatform.add(R.drawable.tiktok_logo);
                            break;
                        case "Twitter":
                            filePlatform.add(R.drawable.twitter_logo);
                            break;
                        default:
                            filePlatform.add(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
