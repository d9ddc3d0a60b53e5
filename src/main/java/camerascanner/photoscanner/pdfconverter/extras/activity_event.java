package camerascanner.photoscanner.pdfconverter.extras;

import android.os.Bundle;
import android.support.annotation.Nullable;

import camerascanner.photoscanner.pdfconverter.activity.AdActivity;

import g.b.a.e_2;

public class activity_event extends AdActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        e_2.a().b(this);
    }

    @Override
    public void onDestroy() {
        e_2.a().c(this);
        super.onDestroy();
    }
}
